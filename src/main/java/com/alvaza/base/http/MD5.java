/*
 * Hashes text for use as keys: the UTF-8 bytes go through the platform MD5 digest, and each of the
 * 16 result bytes becomes two hex characters.
 */
package com.alvaza.base.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits (cache keys, file names).
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first, and masking with 0xF drops the sign extension of
                // negative bytes, so byte 0xAB (-85) gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run and only
            // rethrows the checked exception unchecked.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Digests text for signing: the UTF-8 bytes go through the platform SHA-1 digest, and each of the
 * 20 output bytes is written as two hex characters, high nibble first.
 */
package com.alvaza.base.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes as 40 lower-case hex digits (request signatures).
 */
public final class SHA1 {

    private SHA1() {
    }

    public static String toSHA1(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The 0xF masks drop sign extension, so byte -1 (0xFF) prints as "ff" and not as a
                // negative value.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is required of every Java platform, so this only turns a checked exception
            // that is not expected into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}

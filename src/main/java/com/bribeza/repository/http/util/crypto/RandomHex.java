/*
 * Builds a string of random lowercase hex digits, each drawn separately from one shared
 * SecureRandom.
 */
package com.bribeza.repository.http.util.crypto;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

/**
 * Description: 产生一串16进制随机字符串
 */
public class RandomHex {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 产生一个长度为length的随机16进制字符串
     *
     * @param length 长度
     * @return 随机字符串
     */
    @NonNull
    public static String randomHex(int length) {

        // Zero or negative lengths are raised to 1, so the result is never empty.
        if (length < 1) {
            length = 1;
        }

        StringBuffer nuildrer = new StringBuffer();
        for (int index = 0; index < length; index++) {
            // nextInt(16) gives 0..15, which toHexString renders as exactly one lowercase digit,
            // so the output length equals length.
            nuildrer.append(Integer.toHexString(RANDOM.nextInt(16)));
        }

        return nuildrer.toString().toLowerCase();
    }
}

/*
 * Computes an HMAC-MD5 over a byte array or a UTF-8 string, keyed by the UTF-8 bytes of a string
 * key, and returns the 16-byte digest as 32 lowercase hex characters. Both overloads share the
 * same key setup, digest call and hex loop, and differ only in how the input is checked and turned
 * into bytes. A null or empty key yields null, and so does any checked exception, which is printed
 * first.
 */
package com.bribeza.repository.http.util.crypto;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 处理HmacMD5相关加密
 */
public class HmacMd5Util {

    public static final String ALGORITHM = "HmacMD5";

    /**
     * HMC-MD5算法
     *
     * @param target target
     * @param key    key
     * @return 结果
     */
    @Nullable
    public static String hmacMd5Hex(byte[] target, @Nullable String key) {

        // An empty byte array passes this check and still gets a digest; only a null array is
        // rejected.
        if (target == null || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("utf-8"), ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(secretKey);
            byte[] data = mac.doFinal(target);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives "ff" rather
                // than "ffffffff".
                String str = Integer.toHexString(data[i] & 0xFF);
                // Values below 16 give a single digit, e.g. 0x0a gives "a"; the leading zero keeps
                // every byte at two characters, so the 16-byte digest always becomes 32
                // characters.
                if (str.length() == 1) {
                    buf.append('0');
                }
                buf.append(str);
            }

            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * HMC-MD5算法
     *
     * @param target target
     * @param key    key
     * @return 结果
     */
    @Nullable
    public static String hmacMd5Hex(@Nullable String target, @Nullable String key) {

        // Unlike the byte-array overload, an empty target string returns null instead of the
        // digest of zero bytes.
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("utf-8"), ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(secretKey);
            byte[] data = mac.doFinal(target.getBytes("utf-8"));
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                String str = Integer.toHexString(data[i] & 0xFF);
                if (str.length() == 1) {
                    buf.append('0');
                }
                buf.append(str);
            }
            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }
}

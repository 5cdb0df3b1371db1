package com.bribeza.cache.storage.encrypt;

/**
 * Encrypts and decrypts the json string of a stored value; the key of the value is passed along.
 */
public interface Encryptor {

    boolean isAvailable();

    String encrypt(String key, String plainText) throws Exception;

    String decrypt(String key, String cipherText) throws Exception;
}

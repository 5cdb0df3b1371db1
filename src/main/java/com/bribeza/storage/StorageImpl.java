/*
 * Implements Storage by routing each key to file storage or shared preferences, depending on
 * whether it starts with "file" or "sp". A write turns the value into JSON, optionally encrypts it
 * with the key, then has the serializer wrap it with an encrypted flag. A read parses that header,
 * decrypts only when the flag is set, and converts the payload using the requested class. The
 * three helpers are taken from the CacheBuilder once at construction, so a null encryptor stays
 * null for this instance.
 */
package com.bribeza.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.bribeza.cache.storage.ValueHeader;
import com.bribeza.cache.storage.storage.FileStorage;
import com.bribeza.cache.storage.storage.SharedPrefsStorage;

public class StorageImpl implements Storage {

    public CacheBuilder cacheBuilder;
    public com.bribeza.cache.storage.parser.Parser parser;
    public com.bribeza.cache.storage.serializer.Serializer serializer;
    public com.bribeza.cache.storage.encrypt.Encryptor encryptor;

    public StorageImpl(CacheBuilder cacheBuilder) {
        this.cacheBuilder = cacheBuilder;
        parser = this.cacheBuilder.getParser();
        serializer = this.cacheBuilder.getSerializer();
        encryptor = this.cacheBuilder.getEncryptor();
    }

    @Override
    public boolean contains(String key) {
        // The "file" test runs first, and a key with neither prefix is reported absent; a null key
        // throws here because this method has no empty check like get.
        if (key.startsWith("file")) {
            return FileStorage.contains(key);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.contains(cacheBuilder.getContext(), key);
        }
        return false;
    }

    @Override
    public <T> T get(String key, Class type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String string;
        if (key.startsWith("file")) {
            string = FileStorage.read(key);
        } else if (key.startsWith("sp")) {
            string = SharedPrefsStorage.read(
                    cacheBuilder.getContext(), key);
        } else {
            string = null;
        }
        // A missing entry and an empty stored string both end as null, which getWithDefault turns
        // into its default.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        ValueHeader storedValue = serializer.parseHeader(string);
        if (storedValue == null) {
            return null;
        }
        String decryptValue;
        // When no encryptor is present, an entry written encrypted reads back as null rather than
        // as raw ciphertext.
        if (storedValue.encrypted) {
            if (encryptor == null) {
                return null;
            }
            try {
                // The key is passed to decrypt just as put passes it to encrypt, so reads must use
                // the same key string that was used to write.
                decryptValue = encryptor.decrypt(key, storedValue.payload);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            decryptValue = storedValue.payload;
        }
        T value = null;
        try {
            // The parsed header goes along with the class so the parser can use the stored
            // details; a parse failure is printed and null is returned.
            value = (T) parser.fromJsonWithType(decryptValue, storedValue, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public <T> T getWithDefault(String key, T defaultValue, Class type) {
        T result = get(key, type);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    @Override
    public <T> boolean put(String key, T value, boolean needEncrypt) {
        // Unlike the read methods, an empty or unprefixed key makes this method throw
        // IllegalArgumentException instead of returning false.
        if (TextUtils.isEmpty(key)
                || !(key.startsWith("file")
                || key.startsWith("sp"))) {

            throw new IllegalArgumentException("key cannot be empty, and must start with \"sp\" " +
                    "or \"file\". Please check the notes in YoloCacheConstants.java");
        }
        String valueString;
        valueString = parser.toJson(value);

        if (TextUtils.isEmpty(valueString)) {
            return false;
        }
        // Asking for encryption without an encryptor fails the write with false, so plaintext is
        // not stored in its place.
        if (needEncrypt) {
            if (encryptor == null) {
                return false;
            }
            try {
                valueString = encryptor.encrypt(key, valueString);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // The serializer gets the needEncrypt flag, which is what get later reads back through
        // parseHeader to decide whether to decrypt.
        String fileValue = serializer.serialize(needEncrypt, valueString, value);
        if (TextUtils.isEmpty(fileValue)) {
            return false;
        }

        if (key.startsWith("file")) {
            return FileStorage.write(key, fileValue);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.write(cacheBuilder.getContext(),
                    key, fileValue);
        }
        return false;
    }

    @Override
    public boolean delete(String key) {
        if (key.startsWith("file")) {
            return FileStorage.delete(key);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.delete(cacheBuilder.getContext(), key);
        }
        return false;
    }

    public <T> T decodeValue(String value, Class classValue) {
        // No decryption happens below, yet decoding is refused when no encryptor exists, the same
        // guard encodeValue uses.
        if (encryptor == null) {
            return null;
        }
        try {
            // Bytes are taken and rebuilt with the platform default charset, the same charset
            // encodeValue uses when encoding.
            value = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        T data = null;
        try {
            data = parser.fromJson(value, classValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public <T> String encodeValue(T value) {
        if (encryptor == null) {
            return "";
        }

        String dataString = parser.toJson(value);
        String base64String = "";
        try {
            // Base64.DEFAULT output contains line breaks and ends with a newline, which matters to
            // callers that compare or embed the result.
            base64String = Base64.encodeToString(dataString.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64String;
    }

}

package com.bribeza.cache.storage;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribeza.cache.storage.encrypt.Encryptor;
import com.bribeza.cache.storage.parser.Parser;
import com.bribeza.cache.storage.serializer.Serializer;
import com.bribeza.cache.storage.storage.FileStorage;
import com.bribeza.cache.storage.storage.SharedPrefsStorage;

/**
 * Storage implementation for YoloCache.put/get, YoloCache.getBoolean.etc.
 */
public class StorageImpl implements Storage {

    /**
     * see documents in {@link StorageSettings}
     */
    public Parser parser;
    public Encryptor encryptor;
    public Serializer serializer;
    public StorageSettings settings;

    /**
     * The encryptor is fetched once here; if it is null at construction, encrypted puts and gets
     * fail for the life of this instance.
     */
    public StorageImpl(StorageSettings storageSettings) {
        settings = storageSettings;
        parser = settings.getParser();
        serializer = settings.getSerializer();
        encryptor = settings.getEncryptor();
    }

    /**
     * use to storage {@code object}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param needEnc  should encrypt while write
     * @param objValue target object which is going to be put/update
     * @param <T>      type of {@code object}
     */
    @Override
    public <T> boolean put(@NonNull String key, @NonNull T objValue, boolean needEnc) {
        // Only the "file" and "sp" prefixes are accepted, so the routing below always finds a
        // branch; other keys fail fast here rather than returning false.
        if (TextUtils.isEmpty(key) || !(key.startsWith("file") || key.startsWith("sp"))) {
            throw new IllegalArgumentException("key cannot be empty, and must start with \"sp\" or \"file\". Please check the notes in YoloCacheConstants.java");
        }

        // obtain string first
        String storeStr = parser.toJson(objValue);
        // Both null and "" from the parser count as nothing to store, and the write is skipped.
        if (TextUtils.isEmpty(storeStr)) {
            return false;
        }

        // encrypt string
        if (needEnc) {
            // Encryption was requested but no encryptor exists, so the value is not written at all
            // rather than stored as plain text.
            if (encryptor == null) {
                return false;
            }
            try {
                // The key is passed to the encryptor, so a value read back under a different key
                // may not decrypt.
                storeStr = encryptor.encrypt(key, storeStr);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        // add header for content
        String fileText = serializer.serialize(needEnc, storeStr, objValue);
        if (TextUtils.isEmpty(fileText)) {
            return false;
        }

        // write file
        if (key.startsWith("file")) {
            // "file" is tested before "sp"; a key can match only one, since each startsWith is
            // exclusive of the other's first letter.
            return FileStorage.write(key, fileText);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.write(settings.getContext(), key, fileText);
        }

        return false;
    }

    /**
     * check if there is a value related to the specific {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     * @return true if exist
     */
    @Override
    public boolean contains(String key) {

        // Unlike put, an unknown prefix here returns false instead of throwing, and a null key
        // throws NullPointerException.
        if (key.startsWith("file")) {
            return FileStorage.contains(key);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.contains(settings.getContext(), key);
        }

        return false;
    }

    /**
     * use to fetch an {@code object} from disk or cache whose class type is {@code objClass}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objClass class of return {@code object}
     * @param <T>      type of {@code object}
     */
    @Override
    @Nullable
    public <T> T get(String key, Class objClass) {

        // Empty or null keys return null instead of throwing, unlike put.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String fileText = "";
        // Keys with neither prefix leave fileText empty and return null below.
        if (key.startsWith("file")) {
            fileText = FileStorage.read(key);
        } else if (key.startsWith("sp")) {
            fileText = SharedPrefsStorage.read(settings.getContext(), key);
        }
        if (TextUtils.isEmpty(fileText)) {
            return null;
        }

        // check if can decrypt from file text
        ValueHeader header = serializer.parseHeader(fileText);
        // A null header means the stored text is not in the serializer's format, so it is treated
        // as missing.
        if (header == null) {
            return null;
        }

        // decrypt, or not
        String decryptPayload;
        if (header.encrypted) {

            // Encrypted data with no encryptor cannot be read and is reported as absent.
            if (encryptor == null) {
                return null;
            }

            try {
                decryptPayload = encryptor.decrypt(key, header.payload);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            decryptPayload = header.payload;
        }

        Object value = null;
        // Parse failures are swallowed and give null, so callers cannot tell corrupt data from a
        // missing key.
        try {
            value = parser.fromJsonWithType(decryptPayload, header, objClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unchecked cast; a value of another type than T fails only where the caller uses it.
        return (T) value;
    }

    /**
     * get the value with the specific {@code key}.
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default return value
     * @return the stored value if {@code key} exists, or {@code defaultValue} will be return.
     */
    @Override
    public <T> T get(String key, T defaultValue, Class objClass) {
        // A stored value that parses to null also yields defaultValue.
        T objValue = get(key, objClass);
        return objValue == null ? defaultValue : objValue;
    }

    /**
     * encode a {@code object} to string which will be able to convert to {@code object} by method {@code getDecoded}
     *
     * @param objValue target object
     * @param <T>      type of {@code object}
     * @return encoded string
     */
    public <T> String encode(@NonNull T objValue) {
        // No encryption is done, yet the method still returns "" when the encryptor is
        // unavailable.
        if (encryptor == null) {
            return "";
        }
        String storeStr = parser.toJson(objValue);

        String encodeStr = "";
        try {
            // Only Base64 of the JSON bytes, in the platform default charset; getDecoded must use
            // the same charset.
            encodeStr = Base64.encodeToString(storeStr.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeStr;
    }

    /**
     * decode a {@code object} from string which is encoded from {@code encode}
     *
     * @param encodeStr encoded string
     * @param objClass  type of {@code object}
     * @param <T>       class of return {@code object}
     */
    public <T> T getDecoded(String encodeStr, Class objClass) {

        // Mirrors encode: without an encryptor nothing is decoded.
        if (encryptor == null) {
            return null;
        }

        String jsonStr;
        try {
            byte[] decordBytes = Base64.decode(encodeStr.getBytes(), Base64.DEFAULT);
            jsonStr = new String(decordBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            return parser.fromJson(jsonStr, objClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * delete the value of {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     */
    @Override
    public boolean delete(String key) {

        // A null key throws here; keys with neither prefix return false.
        if (key.startsWith("file")) {
            return FileStorage.delete(key);
        } else if (key.startsWith("sp")) {
            return SharedPrefsStorage.delete(settings.getContext(), key);
        }
        return false;
    }
}

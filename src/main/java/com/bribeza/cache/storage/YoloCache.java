package com.bribeza.cache.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribeza.cache.storage.storage.FileStorage;

/**
 * Static facade over one shared Storage; every method returns false, null or the default until
 * init has set storage.
 */
public class YoloCache {

    /**
     * use to storage {@code object}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objValue target object which is going to be put/update
     * @param needEnc  should encrypt while write
     * @param <T>      type of {@code object}
     */
    public static <T> boolean put(String key, @NonNull T objValue, boolean needEnc) {
        if (storage == null) {
            return false;
        }
        return storage.put(key, objValue, needEnc);
    }

    /**
     * use to storage {@code object}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objValue target object which is going to be put/update
     * @param <T>      type of {@code object}
     */
    public static <T> boolean put(String key, @NonNull T objValue) {
        // The short form always stores unencrypted.
        return put(key, objValue, false);
    }

    /**
     * delete the value of {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     */
    public static boolean delete(String key) {
        if (storage == null) {
            return false;
        }
        return storage.delete(key);
    }

    /**
     * use to fetch an {@code object} from disk or cache whose class type is {@code objClass}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objClass class of return {@code object}
     * @param <T>      type of {@code object}
     */
    public static <T> T get(String key, Class objClass) {
        if (storage == null) {
            return null;
        }

        return storage.get(key, objClass);
    }

    /**
     * use to fetch an {@code object} from disk or cache whose class type is {@code objClass}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objClass class of return {@code object}
     * @param <T>      type of {@code object}
     */
    public static <T> T get(String key, T defaultValue, Class objClass) {
        if (storage == null) {
            return defaultValue;
        }
        return storage.get(key, defaultValue, objClass);
    }

    /**
     * use to fetch an {@code boolean value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        // Null covers a missing key, a read failure and a value of another type alike.
        Boolean value = get(key, Boolean.class);
        if (null == value) {
            return defaultValue;
        }
        return value;
    }


    /**
     * use to fetch an {@code integer value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static int getInt(String key, @NonNull int defaultValue) {
        Integer value = get(key, Integer.class);
        if (null == value) {
            return defaultValue;
        }
        return value;
    }


    /**
     * use to fetch an {@code string value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static String getString(String key, @NonNull String defaultValue) {
        String value = get(key, String.class);
        // The literal string "null" is also treated as absent, so it can never be read back as a
        // value.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return defaultValue;
        }

        return value;
    }

    /**
     * use to fetch an {@code double value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static Double getDouble(String key, @NonNull double defaultValue) {
        // Returns a boxed Double, but never null, since the default is substituted.
        Double value = get(key, Double.class);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }


    /**
     * use to fetch an {@code float value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static Float getFloat(String key, @NonNull float defaultValue) {
        Float value = get(key, Float.class);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * use to fetch an {@code long value} saved in disk or cache
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default value while no value exists
     */
    public static long getLong(String key, @Nullable long defaultValue) {
        Long value = get(key, Long.class);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * encode a {@code object} to string which will be able to convert to {@code object} by method {@code getDecoded}
     *
     * @param objValue target object
     * @param <T>      type of {@code object}
     * @return encoded string
     */
    public static <T> String encode(@NonNull T objValue) {
        // Returns null, not "", when storage is not a StorageImpl, while StorageImpl.encode
        // returns "" on failure; callers must handle both.
        if (!(storage instanceof StorageImpl)) {
            return null;
        }

        return ((StorageImpl) storage).encode(objValue);
    }

    /**
     * decode a {@code object} from string which is encoded from {@code encode}
     *
     * @param encodeStr encoded string
     * @param objClass  type of {@code object}
     * @param <T>       class of return {@code object}
     */
    public static <T> T getDecoded(String encodeStr, Class objClass) {
        // Decoding needs StorageImpl, as the Storage interface does not declare it.
        if (!(storage instanceof StorageImpl)) {
            return null;
        }

        return ((StorageImpl) storage).getDecoded(encodeStr, objClass);
    }

    /**
     * check if there is a value related to the specific {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     * @return true if exist
     */
    public static boolean contains(String key) {
        if (storage == null) {
            return false;
        }
        return storage.contains(key);
    }

    /**
     * Public and mutable; whoever assigns it replaces the backing store for all static calls.
     */
    public static Storage storage;

    /*
    * init YoloCache by context
    * */
    public static void init(Context context) {
        // Any failure, including Errors, is swallowed; storage may then stay null and every call
        // returns its fallback.
        try {
            StorageSettings settings = new StorageSettings(context);

            // storage is assigned before FileStorage.init, so if that init throws, storage is
            // already set.
            storage = new StorageImpl(settings);
            FileStorage.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

package com.bribeza.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 封装了数据的读取，写入，修改，删除等
 */
public class StorageManager {

    /**
    关于CacheConstants中key的使用说明：
    设置key的时候，第一个参数即为key，必须以"sp"或者"file"开头。这两个前缀会影响
    数据的存储方式； sp代表SharedPreference，file代表文件存储；
     */

    public static Storage storage;

    /**
     * 必须在 Application 中最早时刻初始化
     */
    public static void init(Context context) {
        // Any failure, including a failed storage setup, is printed and swallowed; storage then
        // stays null and every call below returns false, null or the default.
        try {
            CacheBuilder builder = new CacheBuilder(context);
            storage = new StorageImpl(builder);

            // File storage is set up after storage is assigned, so a failure here still leaves
            // storage usable for SharedPreferences keys.
            com.bribeza.cache.storage.storage.FileStorage.init(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加数据
     *
     * @param key         存储key
     * @param value       存储值
     * @param needEncrypt 是否需要加密
     * @param <T>         存储数据的数据类型
     * @return 是否设置成功
     */
    public static <T> boolean put(String key, @NonNull T value, boolean needEncrypt) {
        // Before init has run, writes return false instead of throwing.
        if (storage == null) {
            return false;
        }
        return storage.put(key, value, needEncrypt);
    }

    /**
     * 数据是否存在
     *
     * @param key 存储key
     * @return 是否存在
     */
    public static boolean contains(String key) {
        if (storage == null) {
            return false;
        }
        return storage.contains(key);
    }

    /**
     * 获取数据
     *
     * @param key   存储key
     * @param type  存储类型
     * @param <T>   存储数值的数据类型
     * @return 存储的数值
     */
    public static <T> T get(String key, Class type) {
        if (storage == null) {
            return null;
        }
        return storage.get(key, type);
    }

    /**
     * 增加数据
     *
     * @param key         存储key
     * @param value       存储值
     * @param <T>         存储数据的数据类型
     * @return 是否设置成功
     */
    public static <T> boolean put(String key, @NonNull T value) {
        // Values written through this overload are stored unencrypted.
        return put(key, value, false);
    }

    /**
     * 获取int数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static int getInt(String key, @NonNull int defValue) {
        // A missing key, an unreadable value or a value of another type all give defValue.
        Integer value = get(key, Integer.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 获取long数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static long getLong(String key, @Nullable long defValue) {
        Long value = get(key, Long.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 获取Double数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static Double getDouble(String key, @NonNull double defValue) {
        // Returns a boxed Double, but never null, since defValue is a primitive.
        Double value = get(key, Double.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 获取float数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static Float getFloat(String key, @NonNull float defValue) {
        Float value = get(key, Float.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 获取String数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static String getString(String key, @NonNull String defValue) {
        String value = get(key, String.class);
        // The text "null" is treated as absent too, since a stored null may come back as that
        // string.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return defValue;
        }
        return value;
    }

    /**
     * 获取Boolean数据
     *
     * @param key      存储key
     * @param defValue 默认值
     * @return 存储数据
     */
    public static boolean getBoolean(String key, boolean defValue) {
        Boolean value = get(key, Boolean.class);
        if (value == null) {
            return defValue;
        }
        return value;
    }

    /**
     * 删除对应数据
     *
     * @param key 存储key
     * @return 是否成功
     */
    public static boolean delete(String key) {
        if (storage == null) {
            return false;
        }
        return storage.delete(key);
    }

    /**
     * 获取对应值，不存在，则返回默认值
     *
     * @param key      存储key
     * @param type     常用类型
     * @param <T>      存储数据的数据类型
     * @return 存储值
     */
    public static <T> T getWithDefault(String key, T defaultValue, Class type) {
        // Before init the default is returned directly, without any lookup.
        if (storage == null) {
            return defaultValue;
        }
        return  storage.getWithDefault(key, defaultValue, type);
    }

    /**
     * 解码值
     *
     * @param value     解析String
     * @param classValue 要转化成的类型
     * @param <T>        类型
     * @return 结果类型
     */
    public static <T> T decodeValue(String value, Class classValue) {
        // Only the StorageImpl backend supports encode and decode; any other storage gives null.
        if (storage instanceof StorageImpl) {
            return ((StorageImpl) storage).decodeValue(value, classValue);
        }
        return null;
    }

    /**
     * 编码值
     *
     * @param value 对应内容
     * @param <T>   原有类型
     * @return 转义
     */
    public static <T> String encodeValue(T value) {
        if (!(storage instanceof StorageImpl)) {
            return null;
        }
        return ((StorageImpl) storage).encodeValue(value);
    }
}

package com.bribeza.cache.storage;

/**
 * interface to be able to be implemented or derived.
 */
public interface Storage {

    /**
     * use to storage {@code object}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param needEnc  should encrypt while write
     * @param objValue target object which is going to be put/update
     * @param <T>      type of {@code object}
     */
    <T> boolean put(String key, T objValue, boolean needEnc);

    /**
     * check if there is a value related to the specific {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     * @return true if exist
     */
    boolean contains(String key);

    /**
     * use to fetch an {@code object} from disk or cache whose class type is {@code objClass}
     *
     * @param key      the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                 {@code file} key will storage to file system.
     * @param objClass class of return {@code object}
     * @param <T>      type of {@code object}
     */
    <T> T get(String key, Class objClass);

    /**
     * get the value with the specific {@code key}. This method is used by static method YoloCache.get with a default value.
     *
     * @param key          the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *                     {@code file} key will storage to file system.
     * @param defaultValue default return value
     * @return the stored value if {@code key} exists, or {@code defaultValue} will be return.
     */
    <T> T get(String key, T defaultValue, Class objClass);

    /**
     * delete the value of {@code key}
     *
     * @param key the unique id of cache target. Begin with {@code sp} will store to SharedPref, and with
     *            {@code file} key will storage to file system.
     */
    boolean delete(String key);
}

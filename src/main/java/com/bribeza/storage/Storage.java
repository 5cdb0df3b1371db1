package com.bribeza.storage;

/**
 * Keys must start with "sp" or "file"; that prefix picks where the value is kept.
 */
public interface Storage {

    /**
     * 数据是否存储
     *
     * @param key 存储key
     * @return 是否包含对应数据
     */
    boolean contains(String key);

    /**
     * 获取数据
     *
     * @param <T>
     * @return values
     */
    <T> T get(String key, Class type);

    /**
     * 获取对应值，不存在，则返回默认值
     *
     * @param key          存储key
     * @param defaultValue 默认数值
     * @param type         类型
     * @param <T>          数据类型
     * @return 存储值
     */
    <T> T getWithDefault(String key, T defaultValue, Class type);

    /**
     * 存储数据
     *
     * @param <T>
     * @return 是否设置成功
     */
    <T> boolean put(String key, T value, boolean needEncrypt);

    /**
     * 删除对应数据
     *
     * @param key 存储key
     * @return 是否成功
     */
    boolean delete(String key);

}

package com.bribeza.storage;

/**
 * 本类包含的常量，用于持久化存储的 key
 */
public class StorageKeys {

    // 所有 key 的前缀
    public static final String BASE_STORAGE_PREFIX = "base_storage_";
    private static final String SP_PREFIX = "sp_key_";
    private static final String FILE_PREFIX = "file_key_";

    /**
     * Keys built from this start with "base_storage_", not "sp" or "file", so put rejects them and
     * get returns null.
     */
    public static final String BASE_STORAGE_COMMON = baseStorageKey("common");

    public static String baseStorageKey(String key) {
        return BASE_STORAGE_PREFIX + key;
    }

    // 使用sp存储key的前缀
    private static final String COMMON_PREFIX = SP_PREFIX + "common_";
    public static final String HOME_PREFIX = SP_PREFIX + "home_";

    // app标志
    public static final String GAID_KEY = COMMON_PREFIX + "gaid";
    // 存储图片的目录的 key
    public static String IMG_CACHE_PREFIX = COMMON_PREFIX + "img_cache_";

    // 应用版本号的 key
    public static final String APP_VERSION_CODE_KEY = IMG_CACHE_PREFIX + "app_version_code";

    // 首次打开的时间戳
    public static String FIRST_OPEN_TS_KEY = HOME_PREFIX + "first_open_ts";

    // install_info 的 key
    public static final String INSTALL_INFO_FILE_KEY = FILE_PREFIX + "install_info";

    // telsavio 使用的 install_info 的 key
    public static final String INSTALL_INFO_FOR_TELSAVIO_KEY = FILE_PREFIX + "install_info_for_telsavio";

    // 应用打开次数
    public static String OPEN_APP_COUNT_KEY = HOME_PREFIX + "open_app_count";

    // 上报应用 install info 的状态，是否成功，True 成功，False 失败
    public static String HAS_REPORT_INSTALL_INFO_KEY = HOME_PREFIX + "has_report_install_info";

    // 上报 call install 的状态，是否成功，True 成功，False 失败
    public static String REPORT_INSTALL_CALL_SUCCESSFUL_KEY = HOME_PREFIX + "report_install_call_successful";

    // 上报不论 call install info or install info 任意一个成功
    public static String REPORT_INSTALL_INFO_SUCCESSFUL_KEY = HOME_PREFIX + "report_install_info_successful";
    // 24h 上报 24h 留存点
    public static String DID_REPORT_24H_RETENTION_KEY = HOME_PREFIX + "did_report_24h_retention";

    // 第一次 open app 的日期是哪一天
    public static String FIRST_OPEN_DATE_KEY = HOME_PREFIX + "first_open_date";

    /**
     * Starts with "file", so keys under it use file storage.
     */
    public static final String INSTALL_FILE_PREFIX = FILE_PREFIX + "install_";

}

package com.bribeza.cache.storage;

public class CacheKeys {

    /**
     * key of base storage for {@code path}
     */
    public static String baseStorageKey(String path) {
        // No separator is added; "common" gives "base_storage_common". This prefix begins with
        // neither "sp" nor "file", so StorageImpl.put rejects such keys.
        return BASE_STORAGE_PREFIX + path;
    }

    /**
     * key which records timestamp of app opened for the first time.
     */
    public static String FIRST_OPEN_TS = StorageKeys.SP_HOME_PREFIX + "first_open_ts";

    /**
     * key which records whether install info is saved! the pure prefix key is {@code has_report_install_info}
     */
    public static String HAS_REPORT_INSTALL_INFO = CacheKeys.SP_HOME_PREFIX + "has_report_install_info";

    /*
     * base storage key, used to store common info
     * */
    public static final String BASE_STORAGE_COMMON = baseStorageKey("common");

    /**
     * @see {@link this#HAS_REPORT_INSTALL_INFO}
     */
    public static String REPORT_INSTALL_INFO_SUCCESSFUL = CacheKeys.SP_HOME_PREFIX + "report_install_info_successful";

    /**
     * whether 24h retention has been reported
     */
    public static String DID_REPORT_24H_RETENTION = CacheKeys.SP_HOME_PREFIX + "did_report_24h_retention";

    /**
     * key which records date of opened
     */
    public static String FIRST_OPEN_DATE = CacheKeys.SP_HOME_PREFIX + "first_open_date";

    /**
     * @see {@link this#HAS_REPORT_INSTALL_INFO}
     */
    public static final String SP_HOME_PREFIX = "sp_key_home_";

    /**
     * key which has the pure prefix {@code FILE_INSTALL_INFO}
     */
    public static final String FILE_INSTALL_INFO = StorageKeys.FILE_INSTALL_PREFIX + "info";

    /**
     * FILE_INSTALL_PREFIX already ends in "_", so this key contains a double underscore:
     * "file_key_install__gaid".
     */
    public static final String FILE_INSTALL_GAID = StorageKeys.FILE_INSTALL_PREFIX + "_gaid";

    /**
     * key which has the pure prefix {@code FILE_INSTALL_INFO}
     */
    public static final String FILE_INSTALL_INFO_FOR_TELSAVIO = FILE_INSTALL_INFO + "_for_telsavio";

    /**
     * key which records api result of {@code report_install}.
     */
    public static String REPORT_INSTALL_CALL_SUCCESSFUL = StorageKeys.SP_HOME_PREFIX + "report_install_call_successful";

    /**
     * A compile-time constant, so baseStorageKey sees it even though it is declared after its
     * first use.
     */
    public static final String BASE_STORAGE_PREFIX = "base_storage_";

    public static final String FILE_INSTALL_PREFIX = StorageKeys.FILE_INSTALL_PREFIX;

    /**
     * Not final, so APP_VERSION_CODE and StorageKeys.IMG_CACHE_PREFIX take whatever value it holds
     * when class initialisation reads it.
     */
    public static String SP_IMG_CACHE_PREFIX = "sp_key_common_img_cache_";

    /*
     * key which has the pure prefix {@code APP_VERSION_CODE}
     */
    public static final String APP_VERSION_CODE = SP_IMG_CACHE_PREFIX + "app_version_code";

    /**
     * count of app opens
     */
    public static String OPEN_APP_COUNT = SP_HOME_PREFIX + "open_app_count";

}

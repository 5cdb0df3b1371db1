/*
 * Holds local cache key names, two numeric limits, an hour in milliseconds and a helper that
 * builds per-id keys.
 */
package com.telsavio.telsavio.constants;

// 记录本地缓存key集合
public class FileKeyConstants {

    // 云端字段
    public static final String CLOUD_INFO_KEY = "file_key_cloud__info_decoded_str";

    public static final String SP_AD_PREFIX = "sp_ad_";

    // 插屏广告展示次数
    public static final String INTERSTITIAL_DISPLAY_COUNT_KEY = "file_key_ad_interstitial_display_count";
    // 插屏广告上报字段
    public static final String INTERSTITIAL_DISPLAY_5_REPORT_KEY = "file_key_ad_interstitial_display_5_report";

    public static final int LIMIT_1000 = 1000;
    public static final int LIMIT_2000 = 2000;

    /**
     * 60 × 60 × 1000 milliseconds.
     */
    public static final long ONE_HOUR_MS = 3600000L;

    /**
     * fileKey("abc") gives file_key_abc and a null id gives file_key_null; the fixed keys above
     * share this prefix.
     */
    public static String fileKey(String id) {
        return "file_key_" + id;
    }

}

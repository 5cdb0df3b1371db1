/*
 * Defines string keys and integer or string values for ad event logging, grouped into nested
 * holder classes that carry only static constants and no behaviour. The AdEventParam keys name
 * parameters, and the nested classes named after some of those keys (AD_ACTION, AD_FORMAT,
 * AD_PLATFORM) hold values for them. EventKey and SplashEventKey each pair one event name with its
 * own keys and small numeric action values. Every field is a compile-time constant, so javac
 * inlines it into the classes that use it, and changing a value here needs those classes rebuilt
 * too.
 */
package com.telsavio.telsavio.constants;

/**
 * Constants to define the various ad event parameters.
 */
public class AdEventParamConstants {
  /**
   * Collects event parameters to be logged with events.
   */
  public static class AdEventParam {
    /**
     * Key for the action code and key for the adapter; the numeric codes for the action key are
     * listed in the AD_ACTION class below.
     */
    public static final java.lang.String AD_ACTION = "ad_action";
    public static final java.lang.String AD_ADAPTER = "ad_adapter";
    /**
     * It is ad cache id.
     */
    public static final java.lang.String AD_CACHE_ID = "ad_cache_id";
    /**
     * It is time of cache ad.
     */
    public static final java.lang.String AD_CACHE_TIME_MS = "ad_cache_time_ms";
    /**
     * Unlike its neighbours, this key's string has no ad_ prefix, so it is logged as plain cnl.
     */
    public static final java.lang.String AD_CNL = "cnl";
    /**
     * It is ad error code.
     */
    public static final java.lang.String AD_ERROR_CODE = "ad_error_code";
    /**
     * It is ad error msg.
     */
    public static final java.lang.String AD_ERROR_MSG = "ad_error_msg";
    /**
     * Key whose values are listed in the AD_FORMAT class below.
     */
    public static final java.lang.String AD_FORMAT = "ad_format";
    public static final java.lang.String AD_ID = "ad_id";
    public static final java.lang.String AD_UNIT_ID = "ad_unit_id";
    public static final java.lang.String AD_UNIT_NAME = "ad_unit_name";
    /**
     * Key whose values are listed in the AD_PLATFORM class below.
     */
    public static final java.lang.String AD_PLATFORM = "ad_platform";
    public static final java.lang.String AD_BUNDLE_GROUP_REQ_ID = "ad_bundle_group_req_id";
    /**
     * It is ad request response time.
     */
    public static final java.lang.String AD_RESPONSE_TIME_MS = "ad_response_time_ms";
    /**
     * The request-scene key is singular and the scenes key is plural, and they are separate
     * parameters.
     */
    public static final java.lang.String AD_REQ_SCENE = "ad_req_scene";
    public static final java.lang.String AD_SCENES = "ad_scenes";
    public static final java.lang.String AD_BUNDLE_GROUP = "ad_bundle_group";
    public static final java.lang.String AD_SOURCE = "ad_source";
    /**
     * Attribution keys without a user_ prefix; the user-level attribution keys follow further
     * down.
     */
    public static final java.lang.String UTM_CONTENT = "utm_content";
    public static final java.lang.String UTM_COUNTRY = "utm_country";
    public static final java.lang.String AD_SHOW_TIME_MS = "ad_show_time_ms";
    /**
     * Currency, value and precision keys have no ad_ prefix, and AD_VALUE is a separate key from
     * the plain value key.
     */
    public static final java.lang.String CURRENCY = "currency";
    public static final java.lang.String AD_VALUE = "ad_value";
    public static final java.lang.String PRECISION = "precision";
    public static final java.lang.String VALUE = "value";
    /**
     * Campaign, creative and medium each have an id-style key and a _name key, while source and
     * media source have no name variant.
     */
    public static final java.lang.String USER_UTM_CAMPAIGN = "user_utm_campaign";
    public static final java.lang.String USER_UTM_CAMPAIGN_NAME = "user_utm_campaign_name";
    public static final java.lang.String USER_UTM_CREATIVE_ID = "user_utm_creative_id";
    public static final java.lang.String USER_UTM_CREATIVE_NAME = "user_utm_creative_name";
    public static final java.lang.String USER_UTM_MEDIUM = "user_utm_medium";
    public static final java.lang.String USER_UTM_MEDIUM_NAME = "user_utm_medium_name";
    public static final java.lang.String USER_UTM_SOURCE = "user_utm_source";
    public static final java.lang.String USER_MEDIA_SOURCE = "user_media_source";
    /**
     * Keys with the ud_ prefix form an error group separate from AD_ERROR_CODE and AD_ERROR_MSG
     * above.
     */
    public static final java.lang.String UD_AD_ERROR = "ud_ad_error";
    public static final java.lang.String UD_ERROR_CODE = "ud_error_code";
    /**
     * It is error msg.
     */
    public static final java.lang.String UD_ERROR_MSG = "ud_error_msg";
  }
  /**
   * Common event parameter values.
   */
  public static class AD_ACTION {
    /**
     * Codes fall in bands: 10 to 13 for the request and its outcomes, 25 to 29 for limits and
     * pre-show cases, 30 to 35 for the show request, its outcomes and the callback at 33, 41 for
     * click, 51 for close and 60 to 62 for rewarded playback.
     */
    public static final int AD_CLICK = 41;
    public static final int AD_CLOSE = 51;
    public static final int AD_LOAD_LIMIT = 27;
    public static final int AD_LTV_CALL_BACK = 33;
    public static final int AD_REQUEST_FAILURE = 12;
    public static final int AD_REQUEST_NO_FILL = 13;
    public static final int AD_REQUEST_START = 10;
    public static final int AD_REQUEST_SUCCESS = 11;
    /**
     * Rewarded playback runs start 60, completed 61 and break 62, so the field order here is not
     * the numeric order.
     */
    public static final int AD_REWARD_PLAY_BREAK = 62;
    public static final int AD_REWARD_PLAY_COMPLETED = 61;
    public static final int AD_REWARD_PLAY_START = 60;
    public static final int AD_SHOW_EXPIRED_AD = 25;
    public static final int AD_SHOW_FAIL = 32;
    public static final int AD_SHOW_FAIL_CLICK_LIMIT = 28;
    public static final int AD_SHOW_FAIL_SO_FREQUENTLY = 29;
    public static final int AD_SHOW_LIMIT = 35;
    public static final int AD_SHOW_NOT_CACHE = 34;
    public static final int AD_SHOW_REQUEST = 30;
    public static final int AD_SHOW_SUCCESS = 31;
    public static final int AD_SHOW_TELSAVIO_AD = 26;
  }
  /**
   * Common event parameter values.
   */
  public static class AD_FORMAT {
    public static final java.lang.String APP_OPEN = "app_open";
    public static final java.lang.String BANNER = "banner";
    public static final java.lang.String INTERNAL_AD = "internal_ad";
    public static final java.lang.String INTERSTITIAL = "interstitial";
    /**
     * Both native variants map to the same string, so a logged format value cannot tell them
     * apart.
     */
    public static final java.lang.String NATIVE_ADVANCED = "native";
    public static final java.lang.String NATIVE_EXPRESS = "native";
    public static final java.lang.String REWARDED = "rewarded";
    public static final java.lang.String REWARDED_INTERSTITIAL = "rewarded_interstitial";
  }
  /**
   * Common event parameter values.
   */
  public static class AD_NETWORK {
    /**
     * "ironsource" and "telsavio" are also used in AD_PLATFORM with the same strings.
     */
    public static final java.lang.String ADMOB = "admob";
    public static final java.lang.String ADX = "adx";
    public static final java.lang.String FACEBOOK = "facebook";
    public static final java.lang.String IRONSOURCE = "ironsource";
    public static final java.lang.String PANGLE = "pangle";
    public static final java.lang.String TELSAVIO = "telsavio";
  }
  /**
   * Common event parameter values.
   */
  public static class AD_PLATFORM {
    /**
     * Holds values for the AD_PLATFORM key; MOPUB is the only entry with no match in AD_NETWORK.
     */
    public static final java.lang.String IRONSOURCE = "ironsource";
    public static final java.lang.String MOPUB = "mopub";
    public static final java.lang.String TELSAVIO = "telsavio";
  }
  /**
   * Common event parameter values.
   */
  public static class ClickZone {
    /**
     * Key that goes with one of the three zone numbers 0 to 2.
     */
    public static final java.lang.String KEY_AD_CLICK_ZONE = "key_ad_click_zone";
    public static final int ZONE_0 = 0;
    public static final int ZONE_1 = 1;
    public static final int ZONE_2 = 2;
  }
  /**
   * Keys and values for the event named by EVENT_AD_TELSAVIO_UNIT; KEY_AD_ID and KEY_AD_SHOW_TIME
   * are the two keys here that SplashEventKey lacks.
   */
  public static class EventKey {
    public static final java.lang.String EVENT_AD_TELSAVIO_UNIT = "event_ad_telsavio_unit";
    public static final java.lang.String KEY_AD_ACTION = "key_ad_action";
    /**
     * "该广告的全局标志ID"
     */
    public static final java.lang.String KEY_AD_ID = "key_ad_id";
    /**
     * "广告获得的奖励"
     */
    public static final java.lang.String KEY_AD_REWARD = "key_ad_reward";
    /**
     * "广告跳过时间"
     */
    public static final java.lang.String KEY_AD_SKIP_TIME = "key_ad_skip_time";
    public static final java.lang.String KEY_AD_SHOW_TIME = "key_ad_show_time";
    /**
     * "广告所属平台ID"
     */
    public static final java.lang.String KEY_PLATFORM_ID = "key_platform_id";
    /**
     * "广告所属平台类型"
     */
    public static final java.lang.String KEY_PLATFORM_TYPE = "key_platform_type";
    /**
     * Generic action values for KEY_AD_ACTION under EVENT_AD_TELSAVIO_UNIT; only the number is
     * logged.
     */
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_7 = 7;
  }
  /**
   * 开屏广告日志参数 Common event parameter values.
   */
  public static class SplashEventKey {
    /**
     * Key strings equal the same-named fields of EventKey, so only EVENT_AD_SPLASH_UNIT tells a
     * splash record apart.
     */
    public static final java.lang.String KEY_AD_ACTION = "key_ad_action";
    /**
     * "广告获得的奖励"
     */
    public static final java.lang.String KEY_AD_REWARD = "key_ad_reward";
    /**
     * "广告跳过时间"
     */
    public static final java.lang.String KEY_AD_SKIP_TIME = "key_ad_skip_time";
    /**
     * "广告所属平台ID"
     */
    public static final java.lang.String KEY_PLATFORM_ID = "key_platform_id";
    /**
     * "广告所属平台类型"
     */
    public static final java.lang.String KEY_PLATFORM_TYPE = "key_platform_type";
    public static final java.lang.String EVENT_AD_SPLASH_UNIT = "event_ad_splash_unit";
    /**
     * Splash action values stop at 5, two fewer than the 1 to 7 in EventKey.
     */
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
  }

  /**
   * Top-level constants outside any nested holder; the last one shares its display_5 suffix with a
   * report key in FileKeyConstants.
   */
  public static final String UD_AD_ACTION_IMPRESSION = "ud_ad_action_impression";
  public static final String UD_AD_ACTION_REQUEST = "ud_ad_action_request";
  public static final String UAC_INTERSTITIAL_DISPLAY_5 = "uac_interstitial_display_5";
  /**
   * Common event parameter values.
   */
  public static class ShowResult {
    /**
     * Only the no-cache and success outcomes are defined as result strings.
     */
    public static final String NO_CACHE = "no_cache";
    public static final String SHOW_SUCCEED = "show_succeed";
  }
}

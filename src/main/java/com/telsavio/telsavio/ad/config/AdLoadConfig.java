package com.telsavio.telsavio.ad.config;

/**
 * Numeric constants for cache types, scene types and per-platform ad ids.
 */
public class AdLoadConfig {

    // 平台缓存类型 - 实例化时使用
    public static final int AD_PLATFORM_CACHE_TYPE_NORMAL = 100001; // 普通缓存：ad对象可共用、进入缓存队列，缓存唯一ID、ad展示后会销毁
    /**
     * The two cache types share values with COMMON_ADMOB_I_ID and COMMON_FB_I_ID, so they tell
     * nothing apart when mixed with those ids.
     */
    public static final int AD_PLATFORM_CACHE_TYPE_BOTTOM = 100002; // 兜底缓存：ad对象可共用、不进入缓存队列、缓存唯一ID固定，ad展示后不销毁

    // **************************************** 广告场景类型 ****************************************

    // 广告场景类型 - 普通
    public static final int AD_SCENE_TYPE_COMMON = 100000;

    // 广告场景类型 - 退出
    public static final int AD_SCENE_TYPE_EXTRA = 200000;
    // 广告场景类型 - 退出 - 插屏
    public static final int AD_SCENE_TYPE_REWARD_INTERSTITIAL = 150000;

    // 广告场景类型 - 退出 - 浮层
    public static final int AD_SCENE_TYPE_EXTRA_NATIVE = 140000;
    // 广告场景类型 - 退出 - 浮层
    public static final int AD_SCENE_TYPE_TELSAVIO_NATIVE = 130000;
    // 广告场景类型 - 退出 - 激励
    public static final int AD_SCENE_EXTRA_TYPE_REWARD = 110000;

    // 广告场景类型 - 激励
    public static final int AD_SCENE_TYPE_REWARD = 300000;

    // 广告场景类型 - Native
    public static final int AD_SCENE_TYPE_NATIVE = 400000;
    // 广告场景类型 - 鼓励类型广告场景
    public static final int AD_SCENE_TYPE_ENCOURAGE = 600000;
    // 广告场景类型 - 开屏
    public static final int AD_SCENE_TYPE_SPLASH = 500000;

    // Full Native (大插屏型Native广告)
    public static final int AD_SCENE_TYPE_FULL_NATIVE = 700000;

    // 广告场景类型 - 自有
    public static final int AD_SCENE_TYPE_TELSAVIO = 900000;

    // **************************************** 广告对照表 ****************************************
    public static final int COMMON_ADMOB_I_ID = 100001;
    /**
     * Ids seem to follow scene base + a platform suffix, e.g. 100000 + 2, and 900000 + 2 for
     * TELSAVIO_FB_I_ID. This is not enforced.
     */
    public static final int COMMON_FB_I_ID = 100002;
    public static final int COMMON_IRON_I_ID = 100006;
    public static final int COMMON_TELSAVIO_I_ID = 100005;
    public static final int COMMON_ADMOB_N_ID = 100011;
    public static final int COMMON_ADX_I_ID = 100009;
    // **************************************** 广告 ID 对照表 ****************************************

    //Telsavio
    public static final int TELSAVIO_TELSAVIO_I_ID = 900005;
    public static final int TELSAVIO_FB_I_ID = 900002;
    public static final int TELSAVIO_ADMOB_I_ID = 900001;
    public static final int TELSAVIO_ADMOB_N_ID = 900003;
    //Application Open
    public static final int APP_OPEN_ADMOB_ID = 200001;
    //Interstitial 广告ID
    public static final int INTERSTITIAL_ADMOB_ID = 200002;
    // Interstitial Reward ID
    public static final int REWARD_INTERSTITIAL_ID = 150001;
    // Rewarded 广告ID
    public static final int REWARDED_ADMOB_ID = 200003;
    // RewardedInterstitial 广告ID
    public static final int REWARDED_INTERSTITIAL_ADMOB_ID = 200004;
    // Banner 广告ID
    public static final int BANNER_ADMOB_ID = 200005;
    // Native 广告ID
    public static final int NATIVE_TELSAVIO_N_ID = 400001;
    /**
     * Several ids repeat across groups: EXTRA_ADMOB_I_ID equals APP_OPEN_ADMOB_ID (200001), and
     * EXTRA_TELSAVIO_I_ID equals BANNER_ADMOB_ID (200005). Lookups by value alone cannot tell these
     * apart.
     */
    public static final int NATIVE_ADMOB_ID = 200006;
    public static final int EXTRA_ADMOB_I_ID = 200001;
    public static final int EXTRA_ADX_I_ID = 200009;
    public static final int EXTRA_FB_I_ID = 200002;
    public static final int EXTRA_IRON_I_ID = 200006;
    public static final int EXTRA_REWARD_ADMOB_ID = 110001;
    public static final int EXTRA_REWARD_ADX_ID = 110009;
    public static final int EXTRA_REWARD_IRON_ID = 110006;
    public static final int EXTRA_REWARD_PANGLE_ID = 110004;
    public static final int EXTRA_REWARD_FB_ID = 110002;
    public static final int EXTRA_TELSAVIO_I_ID = 200005;
    public static final int EXTRA_ADMOB_N_ID = 200011;
    //硬广
    public static final int ADMOB_EXTRA_NATIVE_ID = 140001;
    public static final int TELSAVIO_EXTRA_NATIVE_ID = 140002;
    public static final int TELSAVIO_TELSAVIO_NATIVE_ID = 130001;

    //Encourage
    public static final int ENCOURAGE_TELSAVIO_I_ID = 600001;

    //NATIVE 普通类型
    public static final int NATIVE_ADMOB_N_ID = 400002;
    //NATIVE 大插屏
    public static final int FULL_NATIVE_ADMOB_N_D = 700001;

    // Reward 激励
    public static final int REWARD_ADMOB_ID = 300001;
    public static final int REWARD_FB_ID = 300002;
    public final static int REWARD_IRON_ID = 300006;
    public final static int REWARD_PANGLE_ID = 300004;
    public final static int REWARD_ADX_ID = 300009;

    //SPLASH 开屏广告
    public static final int SPLASH_TELSAVIO_N_ID = 500001;

    //共计 两条缓存
    public static final int AD_MAX_CACHE_COUNT = 2;

    // 广告下次加载延迟执行 单位毫秒
    public static final int AD_LOAD_DURATION_TIME = 500;

    public static final int MS_OF_SECOND = 1000;
    /**
     * Long literal keeps products like minutes × MS_OF_MIN in long arithmetic.
     */
    public static final long MS_OF_MIN = 60 * 1000L;
}

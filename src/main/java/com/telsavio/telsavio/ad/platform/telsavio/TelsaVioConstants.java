/*
 * Holds static strings (a bean key, an observed-key name and underscore-prefixed suffixes),
 * integer flags, limits and type codes, and two double factors for the classes in this package; it
 * has no behaviour.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * YoAdx常量
 */

public class TelsaVioConstants {

    /**
     * Unlike the other members this field is not final, so any code can reassign the key at run
     * time.
     */
    public static String PUSH_BEAN_KEY = "key_push_bean";
    public static final String PACKAGE_INSTALL_SUBFIX_KEY = "observe_package_install_subfix";

    /**
     * Each suffix starts with an underscore so it can be appended directly to a base string.
     */
    public static final String SPLASH_SUFFIX = "_splash";
    public static final String NATIVE_SUFFIX = "_native";
    public static final String INTERSTITIAL_BTN_SUFFIX = "_interstitial_btn";
    public static final String INTERSTITIAL_IMG_SUFFIX = "_interstitial_img";

    public static final String SHOW_COUNT_SUFFIX = "_show_count";
    public static final String LAST_SHOW_TIME_SUFFIX = "_last_show_time";
    public static final String CLICK_COUNT_SUFFIX = "_click_count";

    public static final int PACKAGE_REMOVE_SUBFIX_FLAG = 2;
    public static final int PACKAGE_ADD_SUBFIX_FLAG = 1;
    public static final int HOME_REMATCH_LIMIT = 10000;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

     public static final int LIMIT_THREE = 3;

    public static final double GRANULARITY = 0.01;
    public static final double FACTOR_TWO = 2.0d;
}

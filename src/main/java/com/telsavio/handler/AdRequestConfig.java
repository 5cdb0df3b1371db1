/*
 * Holds process-wide static settings for layouts, a limit, a label, items and a color, which the
 * configure overloads fill in. The last overload also passes the interval on to HotSplashState.
 */
package com.telsavio.handler;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

public class AdRequestConfig {

    @LayoutRes
    public static int layoutId;
    public static int limit;

    public static String label;
    @LayoutRes
    public static int secondLayoutId;
    public static String[] items;
    public static int colorId;


    /**
     * Passes -1 as the colorId when no color is given.
     */
    public static void configure(long intervalDuration, int limit, @LayoutRes int  layoutId, @LayoutRes int secondLayoutId, String label, String[] items) {
        configure(intervalDuration, limit, -1, layoutId, secondLayoutId, label, items);
    }

    /**
     * Uses an interval of 0 and a limit of 12, then chains through the overload above, so colorId
     * also becomes -1.
     */
    public static void configure(@LayoutRes int  layoutId, @LayoutRes int secondLayoutId, String label, String[] items) {
        configure(0, 12, layoutId, secondLayoutId, label, items);
    }

    /**
     * Overwrites every field on each call. The items array is stored by reference, so later
     * changes to that array show through here. Until this runs, the int fields are 0 and the
     * String fields are null.
     */
    public static void configure(long intervalDuration, int limit,@ColorRes int colorId, @LayoutRes int  layoutId, @LayoutRes int secondLayoutId, String label, String[] items) {
        AdRequestConfig.layoutId = layoutId;
        AdRequestConfig.limit = limit;
        AdRequestConfig.colorId = colorId;
        AdRequestConfig.secondLayoutId = secondLayoutId;
        AdRequestConfig.label = label;
        AdRequestConfig.items = items;
        com.telsavio.handler.hotsplash.HotSplashState.setHotSplashInterval(intervalDuration);
    }
}

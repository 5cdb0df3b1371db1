/*
 * Two static steps for the ad SDK. configure pushes the app id, native ad options, caching, debug
 * logging, the special-country option and the native layout into the SDK. initOnce starts the SDK
 * with the test-mode flag from AdMobConfig. configure is skipped when the SDK already holds a
 * non-empty adConfigKey, and initOnce is guarded by the initialized flag.
 */
package com.bribeza.video.common.ad.helper;

import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telsavio.telsavio.TelsavioSdk;
import com.telsavio.telsavio.init.ScreenResources;
import com.bribeza.video.common.AppResources;
import com.bribeza.video.common.ad.AdMobConfig;

/**
 * Static helper that applies the ad SDK settings once per process; the flag and config below are
 * shared by every caller.
 */
public class AdSdk {

    /**
     * Set only by initOnce after the SDK call returns, so a throwing call leaves it false and the
     * next call tries again.
     */
    public static boolean initialized;

    /**
     * 5400000 ms is 90 minutes (5400000 / 60000).
     */
    public static final long CACHE_AVAILABLE_TIME_MS = 5400000L;

    public static void setFlag(boolean value) {
    }

    /**
     * Returns early and changes nothing when the application is null or the string checked below
     * is already non-empty.
     */
    public static void configure(Application application) {
        // 防闪退处理
        if (application == null) {
            return;
        }
        // A non-empty value here makes the whole configure call a no-op.
        if (!TextUtils.isEmpty(TelsavioSdk.adConfigKey)) {
            return;
        }
        // INSTANCE is how Java code reaches the Kotlin object AdMobConfig.
        AdMobConfig adConfig = AdMobConfig.INSTANCE;

        // Read once so the value given to FrontAdoptedDiagnostic comes from this same config
        // object.
        boolean specialCountryOpt = adConfig.getTestMode();
        // The app id comes from the same AdMobConfig.INSTANCE as the test-mode flag read above.
        TelsavioSdk.setConfigKey(adConfig.getAppId());
        ScreenResources.setIconsAndColors(-1, -1, -1, -1, -1, -1, -1, -1);
        TelsavioSdk.setNativeAdOptions(2, ImageView.ScaleType.CENTER_INSIDE);
        TelsavioSdk.setDebugLog(true);
        TelsavioSdk.setAdCacheEnabled(true);
        // The test-mode flag read above is what becomes the special-country option.
        TelsavioSdk.setSpecialCountry(specialCountryOpt);
        ScreenResources.setLayoutPrimary(AppResources.LayoutRes.custom_admob_native_unified);
    }

    public static void initOnce(Application application) {
        if (initialized) {
            return;
        }
        // Uses the same testMode value that configure reads from AdMobConfig.
        TelsavioSdk.init(application, AdMobConfig.INSTANCE.getTestMode());
        initialized = true;
    }
}

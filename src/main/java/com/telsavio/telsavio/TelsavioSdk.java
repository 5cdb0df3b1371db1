/*
 * Static configuration of the ad SDK. Setters fill public fields, and init records the Application
 * and the special-country flag and marks the SDK as started. Nothing in this class sets
 * initialized back to false, so once init has run, isInitialized stays true for the rest of the
 * process.
 */
package com.telsavio.telsavio;

import android.app.Application;
import android.widget.ImageView;

/**
 * Settings and state of the ad SDK: the app configures it once, then initialises it; until then
 * no ad is loaded or shown.
 */
public class TelsavioSdk {

    /**
     * The app's ad config key; non-empty once the SDK has been configured.
     */
    public static String adConfigKey = "";

    /**
     * Where the AdChoices icon of a native ad goes.
     */
    public static int adChoicesPlacement = 1;

    /**
     * How the media of a native ad is scaled.
     */
    public static ImageView.ScaleType mediaScaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Logs the ad reports when on.
     */
    public static boolean debugLogEnabled;

    public static boolean adCacheEnabled;

    public static boolean specialCountry;

    public static Application application;

    private static boolean initialized;

    public static void setConfigKey(String configKey) {
        // A null key is stored as the empty string, so this setter never leaves adConfigKey null.
        adConfigKey = configKey == null ? "" : configKey;
    }

    public static void setNativeAdOptions(int placement, ImageView.ScaleType scaleType) {
        adChoicesPlacement = placement;
        mediaScaleType = scaleType;
    }

    public static void setDebugLog(boolean debugLog) {
        debugLogEnabled = debugLog;
    }

    public static void setAdCacheEnabled(boolean cacheEnabled) {
        adCacheEnabled = cacheEnabled;
    }

    public static void setSpecialCountry(boolean isSpecialCountry) {
        specialCountry = isSpecialCountry;
    }

    /**
     * Starts the SDK; from then on ads may load and show.
     */
    public static void init(Application app, boolean isSpecialCountry) {
        application = app;
        // init overwrites any value given earlier through setSpecialCountry. Calling init again
        // also replaces the stored Application.
        specialCountry = isSpecialCountry;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

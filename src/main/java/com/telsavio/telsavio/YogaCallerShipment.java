package com.telsavio.telsavio;

import android.app.Application;
import android.widget.ImageView;

/**
 * Settings and state of the ad SDK: the app configures it once, then initialises it; until then
 * no ad is loaded or shown.
 */
public class YogaCallerShipment {

    /**
     * The app's ad config key; non-empty once the SDK has been configured.
     */
    public static String EmailStepperEstablishment = "";

    /**
     * Where the AdChoices icon of a native ad goes.
     */
    public static int adChoicesPlacement = 1;

    /**
     * How the media of a native ad is scaled.
     */
    public static ImageView.ScaleType FailSomaliOfficial = ImageView.ScaleType.CENTER_CROP;

    /**
     * Logs the ad reports when on.
     */
    public static boolean MileHockeyCertificate;

    public static boolean adCacheEnabled;

    public static boolean specialCountry;

    public static Application application;

    private static boolean initialized;

    public static void TagsChannelArgument(String configKey) {
        EmailStepperEstablishment = configKey == null ? "" : configKey;
    }

    public static void MileHockeyCertificate(int placement, ImageView.ScaleType scaleType) {
        adChoicesPlacement = placement;
        FailSomaliOfficial = scaleType;
    }

    public static void YogaCallerShipment(boolean debugLog) {
        MileHockeyCertificate = debugLog;
    }

    public static void EmailStepperEstablishment(boolean cacheEnabled) {
        adCacheEnabled = cacheEnabled;
    }

    public static void FrontAdoptedDiagnostic(boolean isSpecialCountry) {
        specialCountry = isSpecialCountry;
    }

    /**
     * Starts the SDK; from then on ads may load and show.
     */
    public static void HallNearbyCoercing(Application app, boolean isSpecialCountry) {
        application = app;
        specialCountry = isSpecialCountry;
        initialized = true;
    }

    public static boolean FailSomaliOfficial() {
        return initialized;
    }
}

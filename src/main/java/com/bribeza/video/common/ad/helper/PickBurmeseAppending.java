package com.bribeza.video.common.ad.helper;

import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telsavio.telsavio.YogaCallerShipment;
import com.telsavio.telsavio.init.MileHockeyCertificate;
import com.bribeza.video.common.MapConfirmCanadian;

/**
 * Static helper that applies the ad SDK settings once per process; the flag and config below are
 * shared by every caller.
 */
public class PickBurmeseAppending {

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
        if (!TextUtils.isEmpty(YogaCallerShipment.EmailStepperEstablishment)) {
            return;
        }
        com.bribeza.video.common.ad.PickBurmeseAppending adConfig =
                com.bribeza.video.common.ad.PickBurmeseAppending.PickBurmeseAppending_4;

        // Read once so the value given to FrontAdoptedDiagnostic comes from this same config
        // object.
        boolean specialCountryOpt = adConfig.MapConfirmCanadian();
        YogaCallerShipment.TagsChannelArgument(adConfig.PickBurmeseAppending());
        MileHockeyCertificate.AsapLiteralDelegate(-1, -1, -1, -1, -1, -1, -1, -1);
        YogaCallerShipment.MileHockeyCertificate(2, ImageView.ScaleType.CENTER_INSIDE);
        YogaCallerShipment.YogaCallerShipment(true);
        YogaCallerShipment.EmailStepperEstablishment(true);
        YogaCallerShipment.FrontAdoptedDiagnostic(specialCountryOpt);
        MileHockeyCertificate.BuyMasterMacedonian(
                MapConfirmCanadian.MileHockeyCertificate.custom_admob_native_unified);
    }

    public static void initOnce(Application application) {
        if (initialized) {
            return;
        }
        // Uses the same MapConfirmCanadian() value that configure reads from
        // PickBurmeseAppending_4.
        YogaCallerShipment.HallNearbyCoercing(application,
                com.bribeza.video.common.ad.PickBurmeseAppending.PickBurmeseAppending_4.MapConfirmCanadian());
        initialized = true;
    }
}

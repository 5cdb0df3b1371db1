/*
 * Static entry points that forward lowering and restoring to VolumeManager, plus one- and
 * three-second delays and a shared timestamp field.
 */
package com.telsavio.telsavio.helper;

import android.content.Context;

public class AdVolumeHelper {
    public static final long SHORT_DELAY_MS = 1 * 1000L;
    public static final long LONG_DELAY_MS = 3 * 1000L;

    public static long lastRunTime;

    public static void lowerVolume(Context context) {
        VolumeManager.lowerVolume(context);
    }

    public static void restoreVolume(Context context) {
        VolumeManager.restoreVolume(context);
    }
}

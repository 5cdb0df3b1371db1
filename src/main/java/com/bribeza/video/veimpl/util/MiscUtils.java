/*
 * Converts between milliseconds and seconds, tells still images from GIFs and triggers a short
 * vibration.
 */
package com.bribeza.video.veimpl.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

public class MiscUtils {

    private static final int VIBRATE_DURATION_MS = 50;

    /**
     * Uses float division, so 1500 becomes 1.5f.
     */
    public static float millisToSeconds(int millis) {
        return millis / 1000f;
    }

    public static float millisToSeconds(long millis) {
        return millis / 1000f;
    }

    /**
     * Truncates toward zero, so 1.2345f becomes 1234.
     */
    public static int secondsToMillis(float seconds) {
        return (int) (seconds * 1000f);
    }

    /**
     * An image whose mime contains "gif" counts as not static, and any non-image type gives false.
     * The mime must be non-null.
     */
    public static boolean isStaticImage(MediaObject mediaObject) {
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            String mime = mediaObject.getMime();
            return !mime.contains("gif");
        }
        return false;
    }

    /**
     * Vibrates once for 50 ms, using VibrationEffect on O and above. A null context does nothing,
     * and any Exception, such as a SecurityException when the permission is missing, is swallowed.
     */
    public static void vibrate(Context context) {
        if (context != null) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(
                            VIBRATE_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(VIBRATE_DURATION_MS);
                }
            } catch (Exception ignored) {
            }
        }
    }

}

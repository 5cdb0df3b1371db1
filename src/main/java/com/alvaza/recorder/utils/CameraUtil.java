/*
 * Static helpers over the legacy android.hardware.Camera API. They compute the preview rotation
 * for the current display, test a value against a supported list, and write a clamped exposure
 * index and a chosen fps range into camera parameters. Each method is independent and keeps no
 * state.
 */
package com.alvaza.recorder.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera parameter helpers of the recorder.
 */
@SuppressWarnings("deprecation")
public class CameraUtil {

    /**
     * Degrees the preview must turn to show upright on the display, for the camera's facing and
     * mounting and the display's rotation.
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Display rotation in degrees. It stays 0 when the window service is missing or the
        // rotation is ROTATION_0.
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // Front cameras are mirrored, so the sum is taken and then negated: orientation 270 with
        // display rotation 90 gives (360 - 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For the back camera the difference is shifted by 360 to stay non-negative: orientation
        // 90 with rotation 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A null supported list counts as unsupported rather than throwing.
        return supported != null && supported.contains(value);
    }

    /**
     * Sets the exposure compensation index, kept within the camera's range; false without a
     * camera or when the camera refuses.
     */
    public static boolean setExposureCompensation(Camera camera, int index) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Clamps the index to the camera's range: with a range of -12..12, an index of 20
            // becomes 12.
            int value = Math.max(parameters.getMinExposureCompensation(),
                    Math.min(parameters.getMaxExposureCompensation(), index));
            parameters.setExposureCompensation(value);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Picks the supported fps range (in thousandths) holding the rate with the narrowest span,
     * else the one whose top is nearest the rate.
     */
    public static void setPreviewFpsRange(Camera.Parameters parameters, int fps1000) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return;
        }
        int[] best = null;
        for (int[] range : ranges) {
            int min = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            // Among ranges containing the rate, the narrowest wins. For 30000 among [15000,30000]
            // and [30000,30000], the second (span 0) is picked; equal spans keep the earlier
            // range.
            if (min <= fps1000 && fps1000 <= max) {
                if (best == null || max - min < best[1] - best[0]) {
                    best = new int[]{min, max};
                }
            }
        }
        // When no range contains the rate, the range with the nearest maximum is used. For 60000
        // with maxima 30000 and 24000, 30000 is chosen, and equal distances keep the earlier
        // range.
        if (best == null) {
            for (int[] range : ranges) {
                int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
                if (best == null || Math.abs(max - fps1000) < Math.abs(best[1] - fps1000)) {
                    best = new int[]{range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], max};
                }
            }
        }
        // best is non-null here, because the list is non-empty and the fallback loop takes at
        // least one range.
        parameters.setPreviewFpsRange(best[0], best[1]);
    }
}

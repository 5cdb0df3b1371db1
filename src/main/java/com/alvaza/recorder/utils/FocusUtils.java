/*
 * Camera helpers for choosing a picture size by view aspect and for tap-to-focus. focusAt converts
 * a view coordinate into the camera's fixed area space and writes one focus and metering area. It
 * then starts an autofocus and reports the result to an AutoFocusCallback, optionally resetting
 * the areas afterwards. Both methods read parameters from the given camera and keep no state.
 */
package com.alvaza.recorder.utils;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alvaza.recorder.api.AutoFocusCallback;

import java.util.Collections;
import java.util.List;

/**
 * Touch focus and picture sizes for the recorder's camera.
 */
@SuppressWarnings("deprecation")
public class FocusUtils {

    /** Half the side of the focus area, in the camera's -1000..1000 area space. */
    private static final int AREA_HALF = 100;

    /**
     * The largest supported picture size with the view's aspect (either way round), else the
     * largest; null without a camera.
     */
    public static Camera.Size getPictureSize(Camera camera, int viewWidth, int viewHeight) {
        if (camera == null) {
            return null;
        }
        List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The aspect is long side over short side, so portrait and landscape views compare alike:
        // 1080x1920 gives 1.778. A zero or negative dimension gives 0, which disables aspect
        // matching so the largest size is returned.
        float aspect = viewWidth > 0 && viewHeight > 0
                ? Math.max(viewWidth, viewHeight) / (float) Math.min(viewWidth, viewHeight) : 0f;
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            // The tolerance is 0.02: a 720x1280 view (1.778) matches 1920x1080 but not 1600x1200
            // (1.333). Among matches the largest area wins.
            if (aspect > 0 && Math.abs(size.width / (float) size.height - aspect) < 0.02f
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    /**
     * Focuses (and meters) on the view point (x, y): the point is mapped into the camera's area
     * space and the camera focuses there; the callback gets the result. With autoClear the areas
     * are dropped again once focused. The frame size is the one the preview shows.
     */
    public static void focusAt(final Camera camera, int x, int y, int viewWidth, int viewHeight,
                               int frameWidth, int frameHeight, final AutoFocusCallback callback,
                               final boolean autoClear) {
        // Invalid input still answers the callback with false, so callers get a result even when
        // nothing is attempted.
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            if (callback != null) {
                callback.onAutoFocus(false);
            }
            return;
        }
        // Maps view pixels linearly onto -1000..1000: on a 1080-wide view, x=540 gives 0 and
        // x=1080 gives 1000.
        int cx = (int) (x * 2000f / viewWidth - 1000);
        int cy = (int) (y * 2000f / viewHeight - 1000);
        // A 200-unit square around the point, with each edge clamped. Near a border the square
        // shrinks: cx=950 gives a right edge of 1000 instead of 1050.
        Rect area = new Rect(clamp(cx - AREA_HALF), clamp(cy - AREA_HALF), clamp(cx + AREA_HALF), clamp(cy + AREA_HALF));
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Weight 1000 is the highest Camera.Area allows, and the same single area serves both
            // focus and metering.
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(area, 1000));
            // Areas are written only when the camera reports it accepts at least one.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(areas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(areas);
            }
            // Any running autofocus is cancelled before the new areas are applied and a new one
            // starts.
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    // Passing null hands area choice back to the camera. A failure here is ignored
                    // so the caller still receives the focus result.
                    if (autoClear) {
                        try {
                            Camera.Parameters p = cam.getParameters();
                            p.setFocusAreas(null);
                            p.setMeteringAreas(null);
                            cam.setParameters(p);
                        } catch (RuntimeException ignored) {
                        }
                    }
                    if (callback != null) {
                        callback.onAutoFocus(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onAutoFocus(false);
            }
        }
    }

    private static int clamp(int value) {
        // Keeps a coordinate inside the camera's -1000..1000 area space.
        return Math.max(-1000, Math.min(1000, value));
    }
}

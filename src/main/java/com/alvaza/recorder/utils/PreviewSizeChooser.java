/*
 * Picks camera sizes from supported lists: a modest low-resolution preview, the supported size
 * closest to a requested video size (optionally matched to a view's aspect), and an exact picture
 * size. The two video choosers write their result back into the passed Camera.Size, so it serves
 * as both request and answer. Both use nearest(), which ranks by aspect difference first and area
 * difference second.
 */
package com.alvaza.recorder.utils;

import android.hardware.Camera;

import com.alvaza.recorder.RecorderManager;

import java.util.List;

/**
 * Chooses camera preview and picture sizes from the sizes the camera supports. Camera sizes are
 * landscape (width the long side).
 */
@SuppressWarnings("deprecation")
public class PreviewSizeChooser {

    /** Below this short side a preview is too coarse even for the low preview. */
    private static final int LOW_PREVIEW_SHORT_SIDE = 360;

    /**
     * The smallest size whose short side is at least 360, else the largest size; null without
     * sizes.
     */
    public static RecorderManager.IntPair chooseLowPreviewSize(Camera camera, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            int shortSide = Math.min(size.width, size.height);
            if (shortSide >= LOW_PREVIEW_SHORT_SIDE
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
            // Tracked as the fallback when no size reaches 360; a list of only 320x240 and 176x144
            // yields 320x240.
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        Camera.Size chosen = best != null ? best : largest;
        return new RecorderManager.IntPair(chosen.width, chosen.height);
    }

    /**
     * Sets videoSize to the supported size nearest it: the same aspect first, then the nearest
     * area. A size given portrait is matched as landscape.
     */
    public static void choosePreviewSize(Camera.Size videoSize, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // Normalised to landscape, so a portrait request of 720x1280 is sought as 1280x720 with
        // aspect 1.778.
        int w = Math.max(videoSize.width, videoSize.height);
        int h = Math.min(videoSize.width, videoSize.height);
        Camera.Size best = nearest(sizes, w, h, w / (float) h);
        videoSize.width = best.width;
        videoSize.height = best.height;
    }

    /**
     * Like choosePreviewSize, for a video clipped to the view: the aspect sought is the view's
     * (turned with the camera when it is mounted sideways), the size sought the video's times
     * videoScale. Without a view aspect the video's own is used.
     */
    public static void chooseClippedPreviewSize(float videoScale, int rotation, Camera.Size videoSize,
                                                List<Camera.Size> sizes, float viewAspect) {
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        // A non-positive scale is treated as 1; scale 0.5 on 1920x1080 seeks 960x540.
        float scale = videoScale > 0 ? videoScale : 1f;
        int w = (int) (Math.max(videoSize.width, videoSize.height) * scale);
        int h = (int) (Math.min(videoSize.width, videoSize.height) * scale);
        float aspect = w / (float) h;
        if (viewAspect > 0) {
            // With the camera turned 90 or 270 degrees, the view aspect is inverted first, then
            // raised to at least 1 to match landscape sizes: a 9:16 view (0.5625) at rotation 90
            // gives 1/0.5625 = 1.778.
            aspect = rotation % 180 != 0 ? 1f / viewAspect : viewAspect;
            if (aspect < 1f) {
                aspect = 1f / aspect;
            }
        }
        Camera.Size best = nearest(sizes, w, h, aspect);
        videoSize.width = best.width;
        videoSize.height = best.height;
    }

    /** The supported picture size equal to width x height (either way round), or null. */
    public static Camera.Size choosePictureSize(List<Camera.Size> sizes, int height, int width) {
        if (sizes == null || width <= 0 || height <= 0) {
            return null;
        }
        for (Camera.Size size : sizes) {
            if ((size.width == width && size.height == height) || (size.width == height && size.height == width)) {
                return size;
            }
        }
        return null;
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, int w, int h, float aspect) {
        Camera.Size best = null;
        float bestAspectDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float aspectDiff = Math.abs(size.width / (float) size.height - aspect);
            long areaDiff = Math.abs((long) size.width * size.height - (long) w * h);
            // Aspect differences within 0.01 count as ties, broken by the closer area. Seeking
            // 1280x720 from 1920x1080 and 1280x720, both have aspect 1.778 and 1280x720 wins on
            // area, while 640x480 (1.333) loses on aspect.
            if (aspectDiff < bestAspectDiff - 0.01f
                    || (Math.abs(aspectDiff - bestAspectDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestAspectDiff = aspectDiff;
                bestAreaDiff = areaDiff;
            }
        }
        // Null only for an empty list, which both callers rule out before calling.
        return best;
    }
}

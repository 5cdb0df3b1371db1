package com.alvaza.utils.internal;

/**
 * The engine's image processing, in its native library.
 */
public class ImageEditorUtils {

    /**
     * Removes a logo from the image in buffer (width x height, pixel format type) under the mask
     * at (x, y), scaled by scale, into results; returns the engine's result code.
     */
    public native int deLogoWithMask(int width, int height, int type, byte[] buffer, int x, int y,
                                     int scale, byte[] results);
}

/*
 * Wraps a platform Bitmap so SDK drawing code can accept its own bitmap type: the factory methods
 * create or copy the Bitmap, the package-private getBitmap hands it to Canvas, and the size and
 * recycle calls forward to it.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;

/**
 * A bitmap the SDK's canvas draws, held as a platform bitmap.
 */
public class BitmapEx {

    /**
     * Each constant carries the matching platform config, so createBitmap can pass it on directly.
     */
    public enum Config {
        ALPHA_8(Bitmap.Config.ALPHA_8),
        RGB_565(Bitmap.Config.RGB_565),
        ARGB_8888(Bitmap.Config.ARGB_8888);

        final Bitmap.Config config;

        Config(Bitmap.Config config) {
            this.config = config;
        }
    }

    private final Bitmap bitmap;

    /**
     * Package-private: outside code gets instances only from createBitmap or BitmapExFactory.
     */
    BitmapEx(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapEx createBitmap(int width, int height, Config config) {
        return new BitmapEx(Bitmap.createBitmap(width, height, config.config));
    }

    /**
     * A copy of the pixels of src; src stays the caller's.
     */
    public static BitmapEx createBitmap(Bitmap src) {
        // getConfig can return null, and ARGB_8888 is used then so the copy still succeeds.
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        // The copy is mutable, so a Canvas can draw into it, and recycling it leaves src
        // untouched.
        return new BitmapEx(src.copy(config, true));
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public int getByteCount() {
        return bitmap.getByteCount();
    }

    public boolean isRecycled() {
        return bitmap.isRecycled();
    }

    public void recycle() {
        bitmap.recycle();
    }
}

/*
 * Decodes images with BitmapFactory and wraps each result as a BitmapEx; a failed decode passes
 * through as null instead of being wrapped.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes files and streams into BitmapEx.
 */
public final class BitmapExFactory {

    /**
     * Exists so SDK callers can name their own options type; every field is BitmapFactory's.
     */
    public static class Options extends BitmapFactory.Options {
    }

    private BitmapExFactory() {
    }

    public static BitmapEx decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static BitmapEx decodeFile(String path, Options options) {
        return wrap(BitmapFactory.decodeFile(path, options));
    }

    public static BitmapEx decodeStream(InputStream in) {
        return wrap(BitmapFactory.decodeStream(in));
    }

    private static BitmapEx wrap(Bitmap bitmap) {
        return bitmap != null ? new BitmapEx(bitmap) : null;
    }
}

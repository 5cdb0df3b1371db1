/*
 * Converts Android bitmaps to and from bytes and files and shrinks them: encoding goes through
 * Bitmap.compress, decoding through BitmapFactory and scaling through createScaledBitmap. Null or
 * recycled input gives null, false or the input back rather than an exception.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap encoding to bytes and files, decoding and downscaling.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * PNG bytes of the bitmap (alpha kept), null for a null or recycled bitmap.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap bytes2Bitmap(byte[] data) {
        // Empty input returns null without calling the decoder; bytes the decoder cannot read also
        // give null.
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The bitmap itself when both sides fit in maxWH, else a copy scaled down to fit.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWH) {
        // A non-positive limit means no limit, so the input comes back unchanged.
        if (bitmap == null || maxWH <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWH && height <= maxWH) {
            return bitmap;
        }
        // The smaller factor keeps the aspect ratio while both sides fit. Example: 4000x3000 with
        // maxWH 1000 gives scale 0.25 and a 1000x750 copy.
        float scale = Math.min(maxWH / (float) width, maxWH / (float) height);
        // Math.max keeps each side at least 1 pixel for very thin images, and filtering smooths
        // the downscale.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * JPEG shortcut that also turns the declared IOException into false.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        try {
            return saveBitmapToFile(bitmap, false, quality, path);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as PNG or JPEG; false when it cannot be written. IOException stays in the
     * signature for the callers that catch it.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, boolean png, int quality, String path) throws IOException {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing directories are created first; if mkdirs fails, opening the stream fails below
        // and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 0..100 matters for JPEG only. The stream is closed by try-with-resources
            // whether compress succeeds or not.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}

/*
 * Picks a compression format from the file name in a path string and writes a bitmap in that
 * format to a stream, raising low quality values and closing the stream when done.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class BitmapEncoder {
    /**
     * Only the last path segment is lower-cased and checked, so "/x/Photo.PNG" gives PNG; a null
     * or empty tag, or any other ending, falls back to JPEG.
     */
    private static Bitmap.CompressFormat getCompressFormat(String tag) {
        Bitmap.CompressFormat ckc = null;
        String tagString = "";
        if (!TextUtils.isEmpty(tag)) {
            tagString = new File(tag).getName().toLowerCase();
        }
        if (tagString.endsWith("png")) {
            ckc = Bitmap.CompressFormat.PNG;
        } else if (tagString.endsWith("webp")) {
            ckc = Bitmap.CompressFormat.WEBP;
        } else {
            ckc = Bitmap.CompressFormat.JPEG;
        }
        return ckc;
    }

    private static void writeBitmap(Bitmap bitmap, OutputStream outputStream,
            Bitmap.CompressFormat format, int mQuality) throws IOException {
        // Quality below 10 is raised to 10 (5 becomes 10), while larger values pass through
        // unchanged.
        bitmap.compress(format, Math.max(10, mQuality), outputStream);
        outputStream.flush();
        // The stream is closed here, so callers must not write to it after compressBitmap returns.
        outputStream.close();
    }

    public static void compressBitmap(Bitmap bitmap, OutputStream outputStream,
            String tag,
            int quality) throws IOException {
        Bitmap.CompressFormat format = getCompressFormat(tag);
        writeBitmap(bitmap, outputStream, format, quality);
    }
}

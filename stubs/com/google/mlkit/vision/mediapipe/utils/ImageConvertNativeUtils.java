// Stand-in for ML Kit image conversion (not served): gives an input image as NV21 bytes.
package com.google.mlkit.vision.mediapipe.utils;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

public final class ImageConvertNativeUtils {
    private ImageConvertNativeUtils() {
    }

    /** NV21 bytes of a bitmap or NV21 image; null for formats it cannot read. */
    @Nullable
    public static byte[] toByteArray(InputImage image) {
        if (image.getFormat() == InputImage.IMAGE_FORMAT_BITMAP) {
            return bitmapToNv21(image.getBitmapInternal());
        }
        ByteBuffer buffer = image.getByteBuffer();
        if (image.getFormat() == InputImage.IMAGE_FORMAT_NV21 && buffer != null) {
            ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            byte[] bytes = new byte[copy.remaining()];
            copy.get(bytes);
            return bytes;
        }
        return null;
    }

    private static byte[] bitmapToNv21(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                nv21[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0 && uvIndex + 1 < nv21.length) {
                    nv21[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

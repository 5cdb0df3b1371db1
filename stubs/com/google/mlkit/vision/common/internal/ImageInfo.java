// Stand-in for ML Kit vision internals (not served): reads an input image's format and row stride.
package com.google.mlkit.vision.common.internal;

import com.google.mlkit.vision.common.InputImage;

public final class ImageInfo {
    private static final ImageInfo INSTANCE = new ImageInfo();

    private ImageInfo() {
    }

    public static ImageInfo getInstance() {
        return INSTANCE;
    }

    public int getFormat(InputImage image) {
        return image.getFormat();
    }

    public int getRowStride(InputImage image) {
        if (image.getFormat() == InputImage.IMAGE_FORMAT_BITMAP) {
            return image.getBitmapInternal().getRowBytes();
        }
        return image.getPlanes() == null ? image.getWidth() : image.getPlanes()[0].getRowStride();
    }
}

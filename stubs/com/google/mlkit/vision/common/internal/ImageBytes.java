// Stand-in for ML Kit vision internals (not served): an input image's own bytes.
package com.google.mlkit.vision.common.internal;

import androidx.annotation.Nullable;

import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

public final class ImageBytes {
    private static final ImageBytes INSTANCE = new ImageBytes();

    private ImageBytes() {
    }

    public static ImageBytes getInstance() {
        return INSTANCE;
    }

    @Nullable
    public ByteBuffer getImageBytes(InputImage image) {
        return image.getByteBuffer();
    }
}

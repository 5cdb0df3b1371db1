/*
 * Receives a segmentation result as a bitmap or a raw mask buffer with its size, or an error.
 */
package com.bribeza.video.veimpl.analyzer.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface MaskListener {
    void onBitmap(Bitmap bitmap);

    void onMask(ByteBuffer mask, int width, int height);

    void onError(String error);
}

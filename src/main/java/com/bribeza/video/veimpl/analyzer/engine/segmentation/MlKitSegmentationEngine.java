/*
 * Runs ML Kit selfie segmentation on bitmaps and reports each result through a MaskListener,
 * either as the raw float mask buffer or as a white bitmap whose alpha follows the mask. reset
 * must run before segment because it builds the segmenter; after release, segment reports NO_INIT
 * until reset runs again. Results come back through Task listeners, so segment can return before
 * the listener is called.
 */
package com.bribeza.video.veimpl.analyzer.engine.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.bribeza.video.veimpl.analyzer.engine.SegmentationEngine;
import com.bribeza.video.veimpl.analyzer.listener.MaskListener;

import java.nio.ByteBuffer;

public class MlKitSegmentationEngine extends SegmentationEngine {
    /**
     * Null until reset and again after release; segment checks it before use.
     */
    public Segmenter segmenter;

    @Override
    public void prepare(Bitmap bitmap, MaskListener listener) {
    }

    @Override
    public void reset() {
        // Builds a new client on each call; raw-size masks are enabled, so listeners must use the
        // width and height delivered with the mask, not the bitmap's.
        segmenter = Segmentation.getClient(new SelfieSegmenterOptions.Builder()
                .setDetectorMode(1)
                .enableRawSizeMask()
                .build());
    }

    @Override
    public void segment(Bitmap bitmap, MaskListener listener, int mode) {
        if (segmenter != null) {
            // Rotation 0: the bitmap is segmented exactly as given, with no turn applied.
            Task<SegmentationMask> task = segmenter.process(InputImage.fromBitmap(bitmap, 0));
            task.addOnSuccessListener(mask -> {
                deliver(mode, listener, mask);
            });
            task.addOnFailureListener(e -> {
                reportError(listener, e);
            });
        } else {
            listener.onError(NO_INIT);
        }
    }

    private void deliver(int mode, MaskListener listener, SegmentationMask mask) {
        if (mode == MODE_MASK) {
            listener.onMask(mask.getBuffer(), mask.getWidth(), mask.getHeight());
        } else {
            listener.onBitmap(maskToBitmap(mask));
        }
    }

    public static void reportError(MaskListener listener, Exception e) {
        listener.onError("");
    }

    /**
     * in mask data per-pixel floating point value in range [0.0,1.0]
     * stored in a ByteBuffer of size width * height * 4 bytes in row-major order.
     */
    public final Bitmap maskToBitmap(SegmentationMask mask) {
        ByteBuffer buffer = mask.getBuffer();
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        // getFloat reads relatively, so this consumes the buffer from its current position; each
        // confidence becomes alpha over white, e.g. 0.5 gives (int) 127.5 = 127.
        for (int x = 0; x < pixels.length; x++) {
            float val = buffer.getFloat();
            pixels[x] = Color.argb((int) (val * 255F), 255, 255, 255);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void release() {
        if (segmenter != null) {
            segmenter.close();
            segmenter = null;
        }
    }
}

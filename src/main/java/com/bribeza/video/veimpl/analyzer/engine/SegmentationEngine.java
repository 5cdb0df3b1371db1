/*
 * Contract for a segmentation engine that turns a bitmap into a mask reported through a
 * MaskListener; segment's mode argument, whose one named value is MODE_MASK, picks the result
 * form.
 */
package com.bribeza.video.veimpl.analyzer.engine;

import android.graphics.Bitmap;

import com.bribeza.video.veimpl.analyzer.listener.MaskListener;

public abstract class SegmentationEngine {
    public static final String NO_INIT = "no_init";
    public static final int MODE_MASK = 1;

    public abstract void prepare(Bitmap bitmap, MaskListener maskListener);

    public abstract void reset();

    public abstract void segment(Bitmap bitmap, MaskListener maskListener, int mode);

    public abstract void release();
}

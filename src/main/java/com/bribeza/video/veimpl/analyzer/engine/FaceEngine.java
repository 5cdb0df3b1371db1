/*
 * Contract for a face detector: prepare and detect take a bitmap, its orientation and a
 * FaceListener for results, while reset and release manage engine resources.
 */
package com.bribeza.video.veimpl.analyzer.engine;

import android.graphics.Bitmap;

import com.bribeza.video.veimpl.analyzer.listener.FaceListener;

public abstract class FaceEngine {
    public static final String NO_INIT = "no_init";

    public abstract void prepare(Bitmap bitmap, int orientation, FaceListener maskListener);

    public abstract void reset();

    public abstract void detect(Bitmap bitmap, int orientation, FaceListener maskListener);

    public abstract void release();
}

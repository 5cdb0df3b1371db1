/*
 * A FaceEngine whose reset simply calls release, so resetting and releasing share one path;
 * prepare, detect and release have empty bodies and call nothing on the listener.
 */
package com.bribeza.video.veimpl.analyzer.engine.face;

import android.graphics.Bitmap;

import com.bribeza.video.veimpl.analyzer.engine.FaceEngine;
import com.bribeza.video.veimpl.analyzer.listener.FaceListener;

public class DefaultFaceEngine extends FaceEngine {
    @Override
    public void prepare(Bitmap bitmap, int orientation, FaceListener listener) {

    }

    @Override
    public void reset() {
        release();
    }

    @Override
    public void detect(Bitmap bitmap, int orientation, FaceListener listener) {

    }

    @Override
    public void release() {

    }
}

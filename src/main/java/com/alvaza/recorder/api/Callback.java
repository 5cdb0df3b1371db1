/*
 * Declares a hook that receives a bitmap and returns adjustment points for a face.
 */
package com.alvaza.recorder.api;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Face adjustment callback
 */
public interface Callback {
    PointF[] getFaceAdjust(Bitmap bitmap);
}

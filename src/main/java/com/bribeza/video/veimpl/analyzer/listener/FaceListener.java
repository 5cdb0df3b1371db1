/*
 * Receives face landmarks, contour and eye distance, or an error.
 */
package com.bribeza.video.veimpl.analyzer.listener;

import android.graphics.PointF;

public interface FaceListener {
    void onFace(PointF[] landmarks, PointF[] contour, float eyeDistance);

    void onError(String error);
}

/*
 * Receives detected point sets, one array each, or a failure.
 */
package com.bribeza.video.veimpl.analyzer.listener;

import android.graphics.PointF;

import java.util.ArrayList;

public interface ContourListener {
    void onSuccess(ArrayList<PointF[]> contours);

    void onFailure();
}

/*
 * Samples a path once, at construction, into parallel x and y arrays at even steps of about 0.002
 * along its length. Each query then binary-searches x and interpolates linearly between the two
 * bracketing samples. The four-float constructor uses a cubic from (0,0) to (1,1).
 */
package com.alvaza.curve;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * An interpolator that follows a path, sampled in fixed steps along its length.
 */
class PathCurveInterpolator implements Interpolator {
    private final float[] curveX;
    private final float[] curveY;

    public PathCurveInterpolator(float controlX1, float controlY1,
                                 float controlX2, float controlY2) {
        this(makeCubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    public PathCurveInterpolator(Path pPath) {
        final PathMeasure measure = new PathMeasure(pPath, false);

        final float length = measure.getLength();
        // A straight diagonal of length about 1.414 gives 707 + 1 = 708 samples, including both
        // ends.
        final int size = (int) (length / 0.002f) + 1;

        curveX = new float[size];
        curveY = new float[size];

        final float[] pos = new float[2];
        for (int i = 0; i < size; i++) {
            final float step = i * length / (size - 1);
            measure.getPosTan(step, pos, null /* tangent */);
            curveX[i] = pos[0];
            curveY[i] = pos[1];
        }
    }

    private static Path makeCubicPath(float controlX1, float controlY1,
                                      float controlX2, float controlY2) {
        final Path path = new Path();
        path.moveTo(0f, 0f);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    @Override
    public float getInterpolation(float x) {
        if (x <= 0f) return 0f;
        if (x >= 1f) return 1f;

        int start = 0, end = curveX.length - 1;
        // Narrows to adjacent samples around x. This requires x never to decrease along the path.
        while (end - start > 1) {
            final int middle = (start + end) / 2;
            if (x < curveX[middle]) {
                end = middle;
            } else {
                start = middle;
            }
        }

        final float length = curveX[end] - curveX[start];
        // A vertical step has zero width, so the start sample's y is returned instead of dividing
        // by zero.
        if (length == 0) {
            return curveY[start];
        } else {
            final float part = (x - curveX[start]) / length;
            return curveY[start] + part * (curveY[end] - curveY[start]);
        }
    }
}

/*
 * Builds an Android PathInterpolator for the cubic from (0,0) to (1,1) with the given control
 * points. CurveEncoder's easing comes from here.
 */
package com.alvaza.curve;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

class InterpolatorFactory {
    public static Interpolator createPathInterpolator(float controlX1, float controlY1,
                                               float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }
}

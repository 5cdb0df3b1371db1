package com.alvaza.models.internal;

/**
 * Static linear scalings of a value, plus one two-piece curve.
 */
public class TimeCurves {

    public static float reduceSeventy(float x) {
        return 0.7f * x;
    }

    public static float reduceThirtyAlt(float x) {
        return 0.3f * x;
    }

    public static float halveAlt(float x) {
        return 0.5f * x;
    }

    public static float triple(float x) {
        return 3f * x;
    }

    public static float halve(float x) {
        return 0.5f * x;
    }

    public static float easeSegmented(float x) {
        // Maps 0..1 onto 0.7..1 with slope 0.3 and continues past 1 at nearly the same slope; x =
        // 2 gives about 1.3.
        return x <= 1 ? 0.3f * x + 0.7f : 0.29999995f * (x - 1) + 1f;
    }

    public static float reduceThirty(float x) {
        return 0.3f * x;
    }
}

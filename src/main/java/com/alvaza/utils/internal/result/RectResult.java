/*
 * Carries a rectangle and, optionally, its four corner points, with a width-to-height ratio
 * computed on demand. The one-argument constructor leaves all the corners null, and the
 * five-argument one stores the given values as they are.
 */
package com.alvaza.utils.internal.result;

import android.graphics.PointF;
import android.graphics.RectF;

public class RectResult {
    public RectF getRect() {
        return mRectF;
    }

    public PointF getLeftBottom() {
        return lb;
    }

    public PointF getRightBottom() {
        return rb;
    }

    public PointF getLeftTop() {
        return lt;
    }

    public PointF getRightTop() {
        return rt;
    }

    /**
     * These are null when the rect-only constructor was used.
     */
    private PointF lt, rt, lb, rb;
    private RectF mRectF;

    public RectResult(RectF rectF) {
        mRectF = rectF;
    }

    public RectResult(RectF rectF, PointF lt, PointF rt, PointF lb, PointF rb) {
        mRectF = rectF;
        this.lt = lt;
        this.rt = rt;
        this.lb = lb;
        this.rb = rb;
    }

    /** Width over height of the rect; 1 for an empty rect. */
    public float getScale() {
        // A null rect also gives 1; otherwise, for example, a 200 by 100 rect gives 2.0.
        if (mRectF == null || mRectF.height() == 0) {
            return 1f;
        }
        return mRectF.width() / mRectF.height();
    }

    @Override
    public String toString() {
        return "RectResult{" +
                "mRectF=" + mRectF +
                ", lt=" + lt +
                ", rt=" + rt +
                ", lb=" + lb +
                ", rb=" + rb +
                '}';
    }
}

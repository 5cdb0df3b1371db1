/*
 * Holds a drawing color and line width for GL drawing. They default to color 0 and a width of 1.
 */
package com.alvaza.gles;

/**
 * {@link android.graphics.Paint}
 */
public class GLPaint {
    private int mColor = 0;
    private float mLineWidth = 1f;

    public int getColor() {
        return mColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }
}

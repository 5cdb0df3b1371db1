package com.alvaza.models;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.utils.internal.TextBitmapUtils;

/**
 * Encapsulates a static layout for use
 */
public final class TextLayout {

    private String textContent;
    private int width;
    private int height;
    private Rect padding = new Rect();
    private Alignment alignment;
    private int fontSize = 0;
    private boolean vertical;

    /**
     * Constructor of TextLayout
     *
     * @param width       The width of the layout
     * @param height      The height of the layout
     * @param textContent The text to display
     * @param padding     The text padding
     * @param alignment   The text alignment
     */
    public TextLayout(int width, int height, String textContent, Rect padding, Alignment alignment) {
        this.width = width;
        this.height = height;
        this.textContent = textContent;
        // The given Rect replaces the default and is kept by reference, so later changes to it, or
        // to the result of getPadding(), change this layout. A null padding is stored as null.
        this.padding = padding;
        this.alignment = alignment;
    }

    /**
     * Draw text to canvas
     *
     * @param canvas Canvas to draw
     * @param x      X coordinate
     * @param y      Y coordinate
     * @param paint  The paint object to use
     */
    public final void draw(Canvas canvas, int x, int y, Paint paint) {
        // Draws without a stroke.
        draw(canvas, x, y, paint, null);
    }

    /**
     * Draw text to Canvas
     *
     * @param canvas   The Canvas to draw
     * @param x        X coordinate
     * @param y        Y coordinate
     * @param paint    The paint object to use
     * @param strokePt The paint object with stroke to use
     */
    public final void draw(Canvas canvas, int x, int y, Paint paint, Paint strokePt) {
        // A new bitmap is made on every call and recycled right after drawing. If none can be
        // made, nothing is drawn.
        BitmapEx bitmap = TextBitmapUtils.getInstance().createTextBitmap(this, getTextContent(), paint,
                strokePt);
        if (bitmap != null) {
            // Drawn at its own size with its top-left at (x, y). Example: a 200x50 bitmap at (10,
            // 20) fills (10, 20)-(210, 70).
            canvas.drawBitmap(bitmap, null, new RectF(x, y,
                    x + bitmap.getWidth(), y + bitmap.getHeight()), null);
            bitmap.recycle();
        }
    }

    /**
     * Returns the text alignment
     *
     * @return The text alignment
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * Returns the text size
     *
     * @return The text size
     */
    public int getFontSize() {
        return fontSize;
    }


    /**
     * Returns the height of the layout
     *
     * @return The height of the layout
     */
    public int getHeight() {
        return height;
    }

    /**
     * Return the text padding
     *
     * @return The text padding
     */
    public Rect getPadding() {
        return padding;
    }

    /**
     * Return the text to display
     *
     * @return The text to display
     */
    public String getTextContent() {
        return textContent;
    }

    /**
     * Returns the width of the layout
     *
     * @return The width of the layout
     */
    public int getWidth() {
        return width;
    }

    /**
     * Determine whether it is vertical
     *
     * @return true if it is vertical
     */
    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    /**
     * Text alignment
     */
    public enum Alignment {
        /**
         * Right alignment
         */
        right,
        /**
         * Center alignment
         */
        center,
        /**
         * Left alignment
         */
        left
    }
}

/*
 * Records drawing into an offscreen ARGB bitmap owned by the node: start reuses or reallocates it
 * at the requested size and returns a canvas on it, end detaches that canvas, and destroy frees
 * the bitmap.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A drawing recorded once and drawn again: start gives a canvas of the node's size, end closes
 * it, and Canvas.drawNode draws the result with the node's layer paint.
 */
public class RenderNode {

    private final String name;
    /**
     * Null before the first start and after destroy.
     */
    private Bitmap content;
    /**
     * When null, Canvas.drawNode draws without a paint.
     */
    private Paint layerPaint;

    private RenderNode(String name) {
        this.name = name;
    }

    public static RenderNode create(String name) {
        return new RenderNode(name);
    }

    public static RenderNode createRootNode() {
        return new RenderNode("root");
    }

    public Canvas start(int width, int height) {
        // The bitmap is reused and only cleared when the size matches; any other size, or a
        // recycled bitmap, leads to a new allocation.
        if (content == null || content.isRecycled() || content.getWidth() != width
                || content.getHeight() != height) {
            if (content != null) {
                content.recycle();
            }
            // Sizes below 1 are raised to 1, because the platform refuses to create an empty
            // bitmap.
            content = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        } else {
            content.eraseColor(Color.TRANSPARENT);
        }
        return new Canvas(content);
    }

    public void end(Canvas canvas) {
        // Detaching stops the canvas from writing into the content bitmap once recording has
        // ended.
        canvas.setBitmap(null);
    }

    public void setLayerPaint(Paint paint) {
        layerPaint = paint;
    }

    public Paint getLayerPaint() {
        return layerPaint;
    }

    Bitmap getContent() {
        return content;
    }

    public void destroy() {
        if (content != null) {
            content.recycle();
            content = null;
        }
    }

    @Override
    public String toString() {
        return "RenderNode{" + name + "}";
    }
}

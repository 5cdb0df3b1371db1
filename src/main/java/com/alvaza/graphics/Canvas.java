/*
 * Extends the platform canvas so SDK types can be drawn on it: the BitmapEx overloads unwrap the
 * platform bitmap and call the inherited methods, drawNode draws a RenderNode's recorded bitmap,
 * and getDrawFilter narrows the filter to the SDK's DrawFilter. The actual drawing is done by
 * android.graphics.Canvas.
 */
package com.alvaza.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;

/**
 * The SDK's canvas, drawn with the platform's graphics, that also draws BitmapEx and RenderNode.
 */
public class Canvas extends android.graphics.Canvas {

    public Canvas() {
        super();
    }

    public Canvas(Bitmap bitmap) {
        super(bitmap);
    }

    public Canvas(BitmapEx bitmap) {
        // Draws into the wrapped bitmap, which must be mutable or the platform constructor throws.
        super(bitmap.getBitmap());
    }

    /**
     * Sets up the renderer's shared state; the platform canvas needs none.
     */
    public static void nativeInit() {
    }

    public void drawBitmap(BitmapEx bitmap, float left, float top, android.graphics.Paint paint) {
        // Each BitmapEx overload forwards to the platform overload with the same arguments.
        drawBitmap(bitmap.getBitmap(), left, top, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Rect src, RectF dst, android.graphics.Paint paint) {
        drawBitmap(bitmap.getBitmap(), src, dst, paint);
    }

    public void drawBitmap(BitmapEx bitmap, Rect src, Rect dst, android.graphics.Paint paint) {
        drawBitmap(bitmap.getBitmap(), src, dst, paint);
    }

    public void drawBitmap(BitmapEx bitmap, android.graphics.Matrix matrix, android.graphics.Paint paint) {
        drawBitmap(bitmap.getBitmap(), matrix, paint);
    }

    public void drawBitmapMesh(BitmapEx bitmap, int meshWidth, int meshHeight, float[] verts,
                               int vertOffset, int[] colors, int colorOffset, android.graphics.Paint paint) {
        drawBitmapMesh(bitmap.getBitmap(), meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }

    /**
     * The draw filter when it is one of the SDK's, else null.
     */
    @Override
    public DrawFilter getDrawFilter() {
        android.graphics.DrawFilter filter = super.getDrawFilter();
        // A platform filter not created as the SDK's DrawFilter is reported as null.
        return filter instanceof DrawFilter ? (DrawFilter) filter : null;
    }

    public void drawNode(RenderNode node) {
        // Uses the paint set on the node, which may be null, in which case the bitmap is drawn
        // without one.
        drawNode(node, node.getLayerPaint());
    }

    public void drawNode(RenderNode node, Paint paint) {
        // Nothing is drawn before start has recorded content or after destroy has recycled it. The
        // bitmap goes at 0,0 of the current transform, so translate first to place it elsewhere.
        Bitmap content = node.getContent();
        if (content != null && !content.isRecycled()) {
            drawBitmap(content, 0, 0, paint);
        }
    }

    /**
     * The video frames of a media group are composed by the engine's renderer, not on this
     * canvas.
     */
    public void drawMGroupLayer(MGroup group, int left, int top, Paint paint) {
    }
}

/*
 * Supplies texture content by creating a new ARGB_8888 bitmap of the content size on each request
 * and letting the subclass draw into it through onDraw. That bitmap is recycled when it is freed.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

abstract class CanvasTexture extends UploadedTexture {
    private final Bitmap.Config mBackingBitmapConfig = Bitmap.Config.ARGB_8888;
    public Canvas mCanvas;

    public CanvasTexture(int width, int height) {
        setSize(width, height);
        setOpaque(false);
    }

    @Override
    public Bitmap onGetBitmap() {
        // Create backing bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                mContentWidth, mContentHeight, mBackingBitmapConfig);
        // Create canvas to draw into backing bitmap
        mCanvas = new Canvas(bitmap);
        // mCanvas is replaced on each call, so it always points at the newest backing bitmap.
        onDraw(mCanvas, bitmap);
        return bitmap;
    }

    @Override
    public void onFreeBitmap(Bitmap bitmap) {
        // Recycling is skipped when called while inside a finalizer, as reported by
        // BasicTexture.inFinalizer.
        if (!BasicTexture.inFinalizer()) bitmap.recycle();
    }

    /**
     * 回调
     */
    public abstract void onDraw(Canvas canvas, Bitmap backing);
}

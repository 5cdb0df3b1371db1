/*
 * Wraps a Bitmap the caller supplies as the source for UploadedTexture. It hands back the same
 * bitmap on each request and never recycles it.
 */
package com.alvaza.gles;

import android.graphics.Bitmap;

/**
 * A helper class to upload a bitmap to a GL texture.
 */
public class BitmapTexture extends UploadedTexture {

    public Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this(bitmap, false);
    }

    public BitmapTexture(Bitmap bitmap, boolean hasBorder) {
        super(hasBorder);
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap onGetBitmap() {
        return this.bitmap;
    }

    /**
     * Left empty, so the bitmap stays usable by the caller after the texture releases it, unlike
     * the bitmaps CanvasTexture recycles.
     */
    @Override
    public void onFreeBitmap(Bitmap bitmap) {
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }


    /**
     * 设置是否上下翻转贴图
     */
    public BitmapTexture setFlipperVertically(boolean flipperVertically) {
        // Sets the inherited flipped flag and returns this for chaining.
        flipped = flipperVertically;
        return this;
    }
}

/*
 * A mutable holder whose fields are public and also reachable through accessors. The bitmap comes
 * from the constructor or a later field write, and loading marks an in-flight request. recycle
 * frees the bitmap only while recyclable is still true, so setRecyclable(false) keeps this entry
 * from freeing a bitmap it shares.
 */
package com.bribeza.video.veimpl.data.model;

import android.graphics.Bitmap;

/**
 * One cached thumbnail: its bitmap (null while it loads), whether a load for it is in flight, and
 * whether the cache may recycle the bitmap when the entry leaves it.
 */
public class ThumbnailEntry {
    public Bitmap bitmap;
    public boolean loading;
    public boolean recyclable = true;

    public ThumbnailEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setRecyclable(boolean recyclable) {
        this.recyclable = recyclable;
    }

    /**
     * A second call does nothing more because isRecycled is checked first; the field keeps the
     * recycled bitmap rather than becoming null.
     */
    public void recycle() {
        if (recyclable && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

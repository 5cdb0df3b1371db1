/*
 * The constructor hands index, src, dst, isFirst and isLast to ThumbSlot unchanged, and callers
 * assign bitmap afterwards. recycle frees the bitmap and nulls the field, so a second call does
 * nothing.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A thumbnail slot with the bitmap loaded for it (null while loading).
 */
public class ThumbTile extends ThumbSlot {
    public Bitmap bitmap;

    public ThumbTile(int index, Rect src, Rect dst, boolean isFirst, boolean isLast) {
        super(index, src, dst, isFirst, isLast);
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}

/*
 * Extends ThumbSlot with a public bitmap field that callers assign after construction. release
 * recycles that bitmap once and clears the reference, so a released slot reads as holding no
 * bitmap. The constructor hands its index, both rects and both flags to ThumbSlot unchanged.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Adds a bitmap to ThumbSlot's entry so it can be freed.
 */
public class BitmapThumbSlot extends ThumbSlot {
    public Bitmap bitmap;

    public BitmapThumbSlot(int index, Rect rect, Rect rect1, boolean isLast, boolean isEnd) {
        super(index, rect, rect1, isLast, isEnd);
    }

    /**
     * Repeated calls do nothing more once the field is null.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}

/*
 * Plain holder for one thumbnail position: an index, a source rectangle in the bitmap, a
 * destination rectangle in the view, and first/last flags.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.graphics.Rect;

public class ThumbSlot {
    public int index;
    public Rect srcRect;
    public Rect dstRect;
    public boolean isFirst;
    public boolean isLast;

    public ThumbSlot(int index, Rect src, Rect dst, boolean isFirst, boolean isLast) {
        this.index = index;
        this.srcRect = src;
        this.dstRect = dst;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }
}

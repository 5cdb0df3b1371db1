/*
 * Staggered-grid version of the adjustable smooth scroll. smoothScrollToPosition creates a
 * LinearSmoothScroller that takes its per-pixel time from scrollSpeedFactor, and the two setters
 * change that field based on screen density.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

//FastScrollStaggeredGridLayoutManager 快速滑动布局
public class FastScrollStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Kept only for density lookups, because the staggered grid's super constructor takes no
     * context.
     */
    public Context context;
    /**
     * Until a setter is called, the per-pixel time is this value divided by density rather than a
     * fixed 0.02 ms.
     */
    public float scrollSpeedFactor = 0.02f;

    public FastScrollStaggeredGridLayoutManager(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
        this.context = context;
    }

    public void setDefaultScrollSpeed() {
        // Both setters multiply by density, and calculateSpeedPerPixel divides by it. The result
        // is 0.02 ms per pixel here and 0.3 ms per pixel in setFastScrollSpeed, whatever the
        // density.
        this.scrollSpeedFactor = 0.02f * this.context.getResources().getDisplayMetrics().density;
    }

    public void setFastScrollSpeed() {
        this.scrollSpeedFactor = 0.3f * this.context.getResources().getDisplayMetrics().density;
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller started by the parent is replaced by the custom one that startSmoothScroll
        // starts below.
        super.smoothScrollToPosition(recyclerView, state, position);
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return FastScrollStaggeredGridLayoutManager.this.scrollSpeedFactor / displayMetrics.density;
            }
        };
        // The target must be set before startSmoothScroll, because the scroller uses it to find
        // the direction through computeScrollVectorForPosition.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}

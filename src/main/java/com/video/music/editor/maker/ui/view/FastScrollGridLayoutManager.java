/*
 * Grid layout manager whose smooth scrolls run at an adjustable per-pixel time.
 * smoothScrollToPosition builds a LinearSmoothScroller whose calculateSpeedPerPixel reads
 * scrollSpeedFactor, so calls to the two setters affect later scrolls only.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

// fastscroll grid layoutmanager
public class FastScrollGridLayoutManager extends GridLayoutManager {
    public Context context;
    /**
     * Before either setter runs, this value is not multiplied by density, so the per-pixel time is
     * 0.02 divided by density.
     */
    public float scrollSpeedFactor = 0.02f;

    public FastScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public void setDefaultScrollSpeed() {
        // Multiplying by density here cancels the division in calculateSpeedPerPixel. At density
        // 3, the factor is 0.06 and the speed is 0.06 / 3 = 0.02 ms per pixel on any screen.
        this.scrollSpeedFactor = 0.02f * this.context.getResources().getDisplayMetrics().density;
    }

    public void setFastScrollSpeed() {
        // At density 3, the factor is 0.9 and the speed is 0.3 ms per pixel, so 1000 pixels take
        // about 300 ms.
        this.scrollSpeedFactor = 0.3f * this.context.getResources().getDisplayMetrics().density;
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The parent starts its own scroller first. startSmoothScroll then puts the custom
        // scroller in its place.
        super.smoothScrollToPosition(recyclerView, state, position);
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Nullable
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return FastScrollGridLayoutManager.this.scrollSpeedFactor / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}

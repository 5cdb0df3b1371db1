/*
 * Holds its children to a fixed aspect ratio by rewriting the measure specs before FrameLayout
 * measures: setAspectRatio stores the ratio and requests a new layout, and onMeasure fits the
 * content box inside the padding to it.
 */
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps its content at a width / height ratio, the largest that fits the space it is
 * given, centred by its parent. A ratio of 0 or less fills the space.
 */
public class PreviewFrameLayout extends FrameLayout {

    /**
     * Width over height of the content area, padding excluded; 0 until set.
     */
    private double aspectRatio;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        // Equal values are skipped so no needless relayout happens.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public void setAspectRatio(float ratio) {
        setAspectRatio((double) ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Unknown or zero sizes pass through unchanged, since no box could be fitted into them.
        if (aspectRatio > 0 && width > 0 && height > 0) {
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            int contentWidth = width - hPadding;
            int contentHeight = height - vPadding;
            // Too wide for the ratio keeps the height and narrows the width, otherwise the width
            // is kept and the height reduced. Example: 1000x600 content at ratio 1.5 gives
            // 900x600; at ratio 2 it gives 1000x500.
            if (contentWidth > contentHeight * aspectRatio) {
                contentWidth = (int) Math.round(contentHeight * aspectRatio);
            } else {
                contentHeight = (int) Math.round(contentWidth / aspectRatio);
            }
            // Padding is added back and both sides are forced EXACTLY, so FrameLayout takes
            // exactly this size.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth + hPadding, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight + vPadding, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

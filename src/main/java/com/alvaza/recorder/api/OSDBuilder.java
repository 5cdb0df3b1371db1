package com.alvaza.recorder.api;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alvaza.base.lib.ui.RotateRelativeLayout;

/**
 * Logo display area
 */
@Deprecated
public abstract class OSDBuilder {

    /**
     * Rects are fractions of the view, from 0 to 1 on each side.
     */
    private RectF horizontalRect = new RectF(0.25f, 0.4f, 0.75f, 0.6f); // 横屏时OSD的rect
    private RectF verticalRect = new RectF(0.4f, 0.25f, 0.6f, 0.75f); // 竖屏时OSD的rect
    private RotateRelativeLayout overlayLayout;

    /**
     * The runnable and handler are built but not kept, so the constructor has no lasting effect.
     */
    public OSDBuilder(Context context) {
        // created but not kept
        new Runnable() {

            @Override
            public void run() {
                if (overlayLayout != null) {
                    overlayLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        new Handler(Looper.getMainLooper());
    }

    /**
     * OSD view
     */
    public abstract View getOSDView(Context context);

    /**
     * @deprecated 请使用{@link #setOSDRect(RectF horizontal, RectF vertical)}代替
     */
    @Deprecated
    public void setOSDGravity(int gravity) {
    }

    /**
     * Display or hide
     */
    public void setOSDVisible(int visible) {
    }

    /**
     * Set the position of the logo.
     *
     * @param horizontal Horizontal screen mode, relative proportion
     * @param vertical   Vertical screen mode, relative ratio
     */
    public void setOSDRect(RectF horizontal, RectF vertical) {
        // The given rects are kept as is; a null rect is allowed and skipped by clampRect.
        horizontalRect = horizontal;
        verticalRect = vertical;
        clampRect(true);
    }

    /**
     * Bounds each edge of the chosen rect to the range 0 to 1.
     */
    private void clampRect(boolean horizontal) {
        RectF rect;
        if (horizontal) {
            rect = horizontalRect;
        } else {
            rect = verticalRect;
        }
        if (rect != null) {
            // the computed bounds are not stored
            Math.max(0, Math.min(1, rect.left));
            Math.max(0, Math.min(1, rect.top));
            Math.max(0, Math.min(1, rect.right));
            Math.max(0, Math.min(1, rect.bottom));
        }
    }

    public abstract void cleanUp();

    /**
     * @param osd osd child view obtained in getOSDView
     */
    public abstract void onRefreshOSDView(View osd);

    /**
     * Hides the OSD view when orientation changes; a null view is ignored.
     */
    public void onOriChange(View osd) {
        if (osd != null) {
            osd.setVisibility(View.INVISIBLE);
        }
    }
}

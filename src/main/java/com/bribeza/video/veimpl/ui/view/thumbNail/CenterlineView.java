/*
 * Draws a white vertical marker line centred in the view, and reports presses on a box at the
 * right edge through OnPressListener. onDraw uses mode to choose where the line sits and how far
 * down the box is. In mode 0 the line is anchored to the bottom; in any other mode it starts 26dp
 * from the top and uses the dimension-resource height. The box is set only in onDraw, so
 * onTouchEvent tests against the last drawn layout, and setMode and setLevel invalidate so the
 * next draw applies them.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.bribeza.video.veimpl.R;
import com.bribeza.video.veimpl.util.ThumbConfig;

public class CenterlineView extends View {
    public Context context;
    public Bitmap icon;
    /**
     * This is the hit area for onPress and is rewritten on every draw. It stays empty until the
     * first draw, and an empty Rect contains no point, so presses before then are ignored.
     */
    public Rect iconRect = new Rect();
    public Paint linePaint = new Paint();
    public OnPressListener pressListener;
    /**
     * A value of 0 selects the bottom-anchored layout; any other value, including the default 1,
     * selects the top-offset layout.
     */
    public int mode = 1;
    public int viewHeight;
    public int lineHeight;
    public int padding = 0;
    public boolean level = false;
    public Paint levelPaint = new Paint();
    public CenterlineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CenterlineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * viewHeight and padding come from ThumbConfig constants, with padding being half of
     * ITEM_MARGIN. onDraw reads the icon's size, so the decode must yield a bitmap.
     */
    public final void init(Context context) {
        this.context = context;
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.WHITE);
        viewHeight = ThumbConfig.ITEM_HEIGHT;
        padding = ThumbConfig.ITEM_MARGIN / 2;
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_add_media);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.thumb_line_height);
        levelPaint.setStrokeWidth(6);
        levelPaint.setColor(ContextCompat.getColor(this.context, R.color.theme_color));
    }

    public void setLevel(boolean level) {
        this.level = level;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = 0;
        if (mode == 0) {
            canvas.drawLine(cx, getHeight() - padding - CoreUtils.dip2px(context, 54f), cx, getHeight() - padding, linePaint);
            // The box is centred in viewHeight and moved down by padding twice here, but only once
            // in the other branch. For example, with viewHeight 100, an icon 40 high and padding
            // 5, the box top is 40 here and 35 there.
            cy = (viewHeight - icon.getHeight()) / 2f + padding + padding;
            iconRect.set(getWidth() - icon.getWidth(), (int) cy, getWidth(), (int) (cy + icon.getHeight()));
        } else {
            int strart = CoreUtils.dip2px(context, 26);
            canvas.drawLine(cx, strart, cx, strart + lineHeight, linePaint);
            cy = (viewHeight - icon.getHeight()) / 2f + padding;
            iconRect.set(getWidth() - icon.getWidth(), (int) cy, getWidth(), (int) (cy + icon.getHeight()));
            // The level stroke is drawn only outside mode 0.
            if (level){
                // getHeight() / 5 is integer division, so a 52-pixel-high view starts the stroke
                // at y 10 and ends it at y 42.
                canvas.drawLine(0, getHeight() / 5, getWidth(), getHeight() - 10, levelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){
            performClick();
        }
        // Only a single-finger down inside the box fires onPress. Returning true keeps the rest of
        // that gesture coming here, so the up branch can run performClick; returning false on any
        // other down lets the gesture go to other views.
        if (event.getPointerCount() == 1 && pressListener != null && event.getAction() == MotionEvent.ACTION_DOWN && iconRect.contains((int) event.getX(), (int) event.getY())) {
            pressListener.onPress();
            return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setListener(OnPressListener pressListener) {
        this.pressListener = pressListener;
    }

    public interface OnPressListener {
        void onPress();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }
}

/*
 * Keeps two rects in the frame's own coordinates: windowRect, the whole frame, and cropRect, the
 * box, which initialize clips to the frame. onDraw maps both to view pixels with one uniform fit
 * scale and centring offsets, shades everything outside the box and outlines it. onTouchEvent
 * converts finger movement back to frame units with the same scale and shifts the box within the
 * frame. Callers set the frame with initialize before the box can be drawn or moved, and they read
 * the result with getCrop.
 */
package com.bribeza.video.veimpl.ui.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * A crop box over a media frame. The frame (window) is fitted to the view; the box is kept in the
 * frame's own coordinates, dragged inside it when moving is on, and darkened around by the overlay
 * shadow. A tap without a drag is reported as a click.
 */
public class CropView extends View {

    /**
     * onMove fires after every drag step that actually shifts the box; onClick fires on release
     * only when the finger never left the touch slop.
     */
    public interface ICropListener {
        void onMove();

        void onClick();
    }

    private final RectF windowRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Reused by every onDraw, so drawing allocates nothing.
     */
    private final RectF drawRect = new RectF();
    private final Paint shadowPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private ICropListener listener;
    private boolean canMove;
    /**
     * Only setUnAbleBorder changes this, and it only turns the border off.
     */
    private boolean borderEnabled = true;
    private float lastX, lastY;
    /**
     * Set once the finger passes touchSlop within a gesture. It both unlocks box movement and
     * suppresses the click on release.
     */
    private boolean dragged;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(Color.parseColor("#80000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, so the border has the same physical width on every
        // screen.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcropListener(@Nullable ICropListener listener) {
        this.listener = listener;
    }

    public void setOverlayShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    /** The box is drawn without its border. */
    public void setUnAbleBorder() {
        borderEnabled = false;
        invalidate();
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * crop and window are in the frame's coordinates, the frame as shown (its callers pass it
     * already rotated, with rotate 0).
     */
    public void initialize(RectF crop, RectF window, int rotate) {
        windowRect.set(window);
        cropRect.set(crop);
        // A box reaching outside the frame is cut to the overlap. When the two do not overlap at
        // all, RectF.intersect leaves cropRect unchanged.
        cropRect.intersect(windowRect);
        invalidate();
    }

    /** Locks the box to width:height, shrunk about its centre to the largest such box it holds. */
    public void applyAspect(float width, float height) {
        if (width <= 0 || height <= 0 || cropRect.isEmpty()) return;
        float ratio = width / height;
        float w = cropRect.width();
        float h = cropRect.height();
        // e.g. a 200 x 100 box with aspect 1:1: 200/100 = 2 > 1, so the width shrinks to 100 and
        // the box becomes 100 x 100 around the same centre.
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        float cx = cropRect.centerX();
        float cy = cropRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    /** The box in the frame's coordinates. */
    public RectF getCrop() {
        return new RectF(cropRect);
    }

    private float scale() {
        // Fits the whole frame inside the view; e.g. a 1000 x 500 view over a 2000 x 2000 frame
        // gives min(0.5, 0.25) = 0.25. It returns zero before layout or with no frame, and drawing
        // and moving are skipped then.
        if (windowRect.isEmpty() || getWidth() == 0 || getHeight() == 0) return 0;
        return Math.min(getWidth() / windowRect.width(), getHeight() / windowRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = scale();
        if (scale == 0) return;
        // Centres the scaled frame: with the example above, the frame is 500 x 500 on screen, so
        // dx = 250 and dy = 0.
        float dx = (getWidth() - windowRect.width() * scale) / 2;
        float dy = (getHeight() - windowRect.height() * scale) / 2;
        drawRect.set(dx + (cropRect.left - windowRect.left) * scale,
                dy + (cropRect.top - windowRect.top) * scale,
                dx + (cropRect.right - windowRect.left) * scale,
                dy + (cropRect.bottom - windowRect.top) * scale);
        // The top and bottom bands span the full width and the side bands only the box's height,
        // so the four never overlap and the shade has an even opacity.
        canvas.drawRect(0, 0, getWidth(), drawRect.top, shadowPaint);
        canvas.drawRect(0, drawRect.bottom, getWidth(), getHeight(), shadowPaint);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadowPaint);
        canvas.drawRect(drawRect.right, drawRect.top, getWidth(), drawRect.bottom, shadowPaint);
        if (borderEnabled) {
            canvas.drawRect(drawRect, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true claims the gesture, so the later move and up events arrive here.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX() - lastX;
                float my = event.getY() - lastY;
                // Movement inside the slop is ignored until the finger has gone far enough; after
                // that, each step uses the change since the previous event.
                if (!dragged && Math.hypot(mx, my) < touchSlop) return true;
                dragged = true;
                lastX = event.getX();
                lastY = event.getY();
                float scale = scale();
                // Finger pixels are divided by scale to get frame units and are then clamped; e.g.
                // with the box 10 units right of the frame's left edge, a drag of -30 units
                // becomes -10. When moving is off, the gesture still counts as a drag, so no click
                // follows.
                if (canMove && scale > 0) {
                    // The box moves with the finger and stops at the frame's edges.
                    float ox = Math.max(windowRect.left - cropRect.left,
                            Math.min(windowRect.right - cropRect.right, mx / scale));
                    float oy = Math.max(windowRect.top - cropRect.top,
                            Math.min(windowRect.bottom - cropRect.bottom, my / scale));
                    cropRect.offset(ox, oy);
                    invalidate();
                    if (listener != null) listener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && listener != null) {
                    listener.onClick();
                }
                return true;
            // Cancel and other actions go to View's own handling and never report a click.
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.bribeza.video.veimpl.ui.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * Crop box laid over the preview. The crop is kept in media coordinates (the bounds given to
 * initialize) and drawn scaled to the view; outside the box is shaded. Dragging moves the box
 * inside the bounds when moving is enabled, a tap without a drag is reported as a click.
 */
public class CropView extends View {

    public interface ICropListener {
        void onMove();

        void onClick();
    }

    private final RectF crop = new RectF();
    private final RectF bounds = new RectF();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadowPath = new Path();
    private final int touchSlop;
    private ICropListener listener;
    private boolean canMove;
    private boolean borderEnabled = true;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shadowPaint.setColor(0x80000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the crop box and the media bounds it lives in (both in media coordinates). */
    public void initialize(RectF cropRect, RectF windowRect, int rotation) {
        bounds.set(windowRect);
        crop.set(cropRect == null || cropRect.isEmpty() ? windowRect : cropRect);
        crop.intersect(bounds);
        invalidate();
    }

    /** Locks the box to the ratio aspectX : aspectY, the largest such box centred in the current one. */
    public void applyAspect(float aspectX, float aspectY) {
        if (aspectX <= 0 || aspectY <= 0 || bounds.isEmpty()) return;
        float ratio = aspectX / aspectY;
        float cx = crop.centerX(), cy = crop.centerY();
        float w = bounds.width(), h = w / ratio;
        if (h > bounds.height()) {
            h = bounds.height();
            w = h * ratio;
        }
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        keepInside();
        invalidate();
    }

    /** The crop box in media coordinates. */
    public RectF getCrop() {
        return new RectF(crop);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /** Hides the box border; only the shade marks the crop. */
    public void setUnAbleBorder() {
        borderEnabled = false;
        invalidate();
    }

    public void setOverlayShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    public void setIcropListener(ICropListener listener) {
        this.listener = listener;
    }

    private float scale() {
        if (bounds.isEmpty() || getWidth() == 0 || getHeight() == 0) return 0f;
        return Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
    }

    private RectF toView(RectF r) {
        float s = scale();
        float dx = (getWidth() - bounds.width() * s) / 2, dy = (getHeight() - bounds.height() * s) / 2;
        return new RectF(dx + (r.left - bounds.left) * s, dy + (r.top - bounds.top) * s,
                dx + (r.right - bounds.left) * s, dy + (r.bottom - bounds.top) * s);
    }

    private void keepInside() {
        float dx = 0, dy = 0;
        if (crop.left < bounds.left) dx = bounds.left - crop.left;
        else if (crop.right > bounds.right) dx = bounds.right - crop.right;
        if (crop.top < bounds.top) dy = bounds.top - crop.top;
        else if (crop.bottom > bounds.bottom) dy = bounds.bottom - crop.bottom;
        crop.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scale() == 0f) return;
        RectF box = toView(crop);
        shadowPath.reset();
        shadowPath.setFillType(Path.FillType.EVEN_ODD);
        shadowPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shadowPath.addRect(box, Path.Direction.CW);
        canvas.drawPath(shadowPath, shadowPaint);
        if (borderEnabled) canvas.drawRect(box, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                float s = scale();
                if (dragged && canMove && s > 0f) {
                    crop.offset((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                    keepInside();
                    invalidate();
                    if (listener != null) listener.onMove();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                    if (listener != null) listener.onClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

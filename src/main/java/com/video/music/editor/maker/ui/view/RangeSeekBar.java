/*
 * A horizontal time slider that draws a background bar, a filled range and a progress fill. It
 * places one thumb, or two in range mode, and the thumb bitmaps can carry formatted time labels.
 * Values run from 0 to valueRange, and valueToX and xToValue map them to pixels between
 * edgePadding insets that init derives from the thumb bitmap, so init must run before layout and
 * drawing. onTouchEvent picks a thumb with getTouchedThumb, moves it through updateThumbPosition
 * while keeping minDistance between minValue and maxValue, and reports start, change and stop to
 * the listener. onDraw reads the idle and draggingMinFlag state set by touch handling to place
 * each thumb, and recomputes spanWidth, which createLabelBitmap then uses to size labels.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alvaza.base.lib.utils.PaintUtils;
import com.video.music.editor.maker.R;
import com.bribeza.video.veimpl.util.TimeLabelUtils;

/**
 * Drawing state lives in public fields that onDraw, onTouchEvent and createLabelBitmap read and
 * write in turn, so changing one field's meaning affects all three.
 */
public class RangeSeekBar extends View {
    /**
     * Bits 8 to 15 of an action hold the pointer index (65280 is 0xFF00); handlePointerUp masks
     * them and shifts them down by ACTION_POINTER_INDEX_SHIFT.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 65280;

    public static final int ACTION_POINTER_INDEX_SHIFT = 8;

    /**
     * Sentinel kept in activePointerId until a touch is tracked.
     */
    public static final int INVALID_POINTER_ID = 255;

    /**
     * Pixel width of the hint bitmap; half of it offsets the thumb inside label bitmaps, and the
     * full width is added to spanWidth.
     */
    public int hintWidth;

    /**
     * Scaled platform touch slop; while no thumb is pressed, a drag starts only after the active
     * pointer moves farther than this from lastTouchX.
     */
    public int touchSlop;

    /**
     * Serves both as the horizontal hit radius in isTouchingThumb and as the offset that centres a
     * bitmap on an x position.
     */
    public float thumbHalfWidth;

    /**
     * Set by createLabelBitmap when a wide label had to move left, away from the right edge;
     * onDraw then shifts the min bitmap back by the same amount.
     */
    public boolean labelShifted;

    public String minLabel;

    /**
     * Inset at both track ends, 0.6 of the thumb width, so value 0 maps to x = edgePadding and end
     * thumbs stay inside the view.
     */
    public float edgePadding;

    public OnRangeSeekBarChangeListener listener;

    public Bitmap minLabelBitmap;

    /**
     * Selected start in value units, 0..valueRange; in single mode it is the only thumb that
     * moves.
     */
    public int minValue;

    public Bitmap hintBitmap;

    public float thumbWidth;

    public int[] textMetrics;

    public Bitmap thumbBitmap;

    public boolean thumbPressed;

    public boolean mirrored;

    /**
     * x of the tracked pointer at down or at a pointer change; reference for the touch-slop check.
     */
    public float lastTouchX;

    /**
     * Playhead value; each touch move and up overwrites it with minValue.
     */
    public int progress;

    public String maxLabel;

    public Bitmap maxLabelBitmap;

    public String tag;

    public boolean rangeMode;

    public final Paint paint;

    /**
     * Total value span mapped across the track; setDuration replaces the default 10000.
     */
    public int valueRange;

    public int maxValue;

    /**
     * Stays null when a gesture did not start on a thumb, which sends move and up events to the
     * base View.
     */
    public Thumb pressedThumb;

    public int minDistance;

    public int backgroundColor;

    public int rangeColor;

    public int progressColor;

    public int textColor;

    /**
     * Filled range width plus hintWidth, recomputed every onDraw; a label wider than this minus
     * labelPadding takes the widened-label path.
     */
    public float spanWidth;

    public float labelPadding;

    // Id of the pointer currently tracked by the touch handling
    public int activePointerId;

    /**
     * True while no drag is in progress; onDraw then uses the resting thumb layout.
     */
    public boolean idle;

    /**
     * Which thumb updateThumbPosition moved last: true for MIN, false for MAX.
     */
    public boolean draggingMinFlag;

    /**
     * Scratch rectangle reused by onDraw for each fill; drawThumb centres bitmaps vertically on
     * its top and bottom, which remain those of the bar.
     */
    public final RectF drawRect;

    public int barBottomOffset;

    /**
     * Track rectangle set in onLayout; its vertical centre is the reference for thumb hit tests.
     */
    public RectF barRect;

    public Paint textPaint;

    public Paint hintPaint;

    /**
     * Read from styleable attribute index 0. In compact mode the bar sits at mid-height and label
     * bitmaps are built without text.
     */
    public boolean compact;

    /**
     * Only defaults are set here; colours, paints, bitmaps and edgePadding wait for init.
     */
    public RangeSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        tag = "RangeSeekBar";
        rangeMode = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueRange = 10000;
        maxValue = 10000;
        pressedThumb = null;
        minDistance = 1000;
        backgroundColor = 0;
        rangeColor = 0;
        progressColor = 0;
        textColor = 0;
        spanWidth = 0;
        labelPadding = 10.0f;
        activePointerId = INVALID_POINTER_ID;
        idle = true;
        draggingMinFlag = true;
        drawRect = new RectF();
        barBottomOffset = getResources().getDimensionPixelSize(R.dimen.state_width) / 2;
        barRect = new RectF();
        textPaint = new Paint();
        hintPaint = new Paint();
        compact = context.obtainStyledAttributes(attributeSet, R.styleable.RangeSeekBar).getBoolean(0, false);
    }

    public void syncProgressToMin() {
        progress = minValue;
        invalidate();
    }

    public final void releasePressed() {
        thumbPressed = false;
    }

    /**
     * Converts the tracked pointer's x to a value and assigns it to the pressed thumb. Example:
     * maxValue 8000, minDistance 1000, pointer at 7500 puts minValue at 7000. Even in single mode,
     * the min thumb is held minDistance below maxValue. The max thumb moves only in range mode and
     * is kept at least minDistance above minValue.
     */
    public final void updateThumbPosition(MotionEvent motionEvent) {
        int i = xToValue(motionEvent.getX(motionEvent.findPointerIndex(activePointerId)));
        if (Thumb.MIN.equals(pressedThumb)) {
            if (maxValue - i < minDistance) {
                i = maxValue - minDistance;
            }
            draggingMinFlag = true;
            minValue = i;
        } else if (Thumb.MAX.equals(pressedThumb) && rangeMode) {
            if (i - minValue < minDistance) {
                i = minValue + minDistance;
            }
            draggingMinFlag = false;
            maxValue = i;
        }
    }

    /**
     * Returns null before init loads thumbBitmap. diff is the room left when the text sits over
     * the range span; when diff is negative, the non-compact bitmap is widened by -diff so the
     * text fits.
     */
    public final Bitmap createLabelBitmap(String text, boolean isMin) {
        int w, h;
        int textOffset;
        if (thumbBitmap == null) {
            return null;
        }
        Bitmap thumb;
        float diff = spanWidth - textPaint.measureText(text) - labelPadding;
        if (compact) {
            w = thumbBitmap.getWidth();
            h = thumbBitmap.getHeight();
            textOffset = 30;
            thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            w = thumbBitmap.getWidth();
            // Non-compact height is at least 45 px of text area, plus the thumb, plus 5 px;
            // textMetrics entry 1 scaled by 0.6 sets the text baseline.
            h = Math.max(textMetrics[0], 45) + thumbBitmap.getHeight() + 5;
            int th = thumbBitmap.getHeight();
            float y = (int) ((h - th) / 2 + textMetrics[1] * 0.6);
            textOffset = (int) y;
            if (diff < 0) {
                w -= diff;
                thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                thumb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
        }
        Canvas canvas = new Canvas(thumb);

        // hintWidth is an int, so it is halved with integer division before becoming a float; the
        // thumb shifts left in min labels and right in max labels.
        float offsetX = hintWidth / 2;

        if (isMin) {
            offsetX = -offsetX;
        }
        if (compact) {
            canvas.drawBitmap(thumbBitmap, offsetX, 0, paint);
        } else {
            int width = thumb.getWidth();
            if (diff < 0) {
                // minLeft is how far half the bitmap would hang past the view's left edge when
                // centred on the min thumb, and maxRight the same past the right edge at the max
                // thumb. Example: a bitmap 300 wide in a view 1000 wide, with min at x 100 and max
                // at x 950, gives 50 and 100. The right overflow wins, labelShifted becomes true,
                // and the text moves left by 100.
                int sideGap = width / 2;
                float minLeft = sideGap - valueToX(minValue);
                float maxRight = sideGap - (getWidth() - valueToX(maxValue));
                labelShifted = false;
                if (minLeft > maxRight) {
                    minLeft = minLeft < 0 ? 0 : minLeft;
                } else if (maxRight < 0) {
                    minLeft = 0;
                } else {
                    labelShifted = true;
                    minLeft = -maxRight;
                }
                if (isMin) {
                    int layout = 0;
                    if (labelShifted) {
                        // Moves the min thumb and text right by |diff| inside the bitmap; onDraw
                        // subtracts the same amount when placing it, so the thumb stays on its
                        // value.
                        layout = (int) (-diff > 0 ? -diff : diff);
                    }

                    canvas.drawBitmap(thumbBitmap, offsetX + (-diff) / 2 + layout, 25, paint);
                    canvas.drawText(text, offsetX + sideGap - (-diff) / 2 + minLeft + layout, textOffset, textPaint);
                } else {
                    canvas.drawBitmap(thumbBitmap, offsetX, 25, paint);
                    canvas.drawText(text, offsetX + thumbBitmap.getWidth() / 2 - diff / 2 + minLeft, textOffset, textPaint);
                }
            } else {
                // When the label fits, the text is centred on the bitmap width and the thumb is
                // drawn 25 px from the top.
                canvas.drawText(text, width / 2 + offsetX, textOffset, textPaint);
                canvas.drawBitmap(thumbBitmap, offsetX, 25, paint);
            }
        }
        return thumb;
    }

    /**
     * When both thumbs are under the finger, a touch right of the view's centre picks MIN and any
     * other touch picks MAX. Single mode can only return MIN, and null means no thumb was hit.
     */
    public final Thumb getTouchedThumb(float touchX, float touchY) {
        boolean touchingMin = isTouchingThumb(touchY, touchX, minValue);
        Thumb thumb = null;
        if (rangeMode) {
            boolean touchingMax = isTouchingThumb(touchY, touchX, maxValue);
            if (touchingMin && touchingMax) {
                thumb = touchX / (float) getWidth() > 0.5f ? Thumb.MIN : Thumb.MAX;
            } else if (touchingMin) {
                thumb = Thumb.MIN;
            } else if (touchingMax) {
                thumb = Thumb.MAX;
            }
        } else {
            if (touchingMin) {
                thumb = Thumb.MIN;
            }
        }
        return thumb;
    }

    /**
     * Loads colours, text paints and the thumb and hint bitmaps, and derives thumbWidth,
     * thumbHalfWidth and edgePadding from the thumb. Both label bitmaps start as the plain thumb
     * until updateMinLabelBitmap or updateMaxLabelBitmap rebuilds them. applyRange also rewinds
     * progress to 0.
     */
    public void init(int minValue, int maxValue, Context context) {

        this.backgroundColor = getResources().getColor(R.color.vepub_progress_n);
        this.rangeColor = getResources().getColor(R.color.theme_color);
        this.progressColor = getResources().getColor(R.color.theme_color);
        this.textColor = getResources().getColor(R.color.theme_color);
        this.textPaint.setColor(textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_rangseekbar));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textMetrics = PaintUtils.getHeight(this.textPaint);

        this.hintPaint.setAntiAlias(true);
        this.hintPaint.setTextAlign(Paint.Align.CENTER);
        this.hintPaint.setColor(Color.WHITE);
        this.hintPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar_bigger));

        applyRange(minValue, maxValue);
        mirrored = false;
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_edit_music_seekbar_thumb);
        hintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_rangseekbar_hint);
        minLabelBitmap = thumbBitmap;
        maxLabelBitmap = thumbBitmap;
        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        edgePadding = thumbWidth * 0.6f;
        setFocusable(true);
        setFocusableInTouchMode(true);
        hintWidth = hintBitmap.getWidth();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    /**
     * Example: width 1000, edgePadding 30, valueRange 10000 and value 5000 give 30 + 0.5 * 940 =
     * 500; the result is truncated to int.
     */
    public final int valueToX(int value) {
        return (int) (edgePadding + (value + 0.0f) / valueRange * (getWidth() - edgePadding * 2));
    }

    /**
     * The arguments are y before x. A hit needs the finger within thumbHalfWidth of the thumb
     * centre and less than 35 px from the bar's vertical centre.
     */
    public final boolean isTouchingThumb(float touchY, float touchX, int value) {
        return Math.abs(touchX - valueToX(value)) <= thumbHalfWidth
                && Math.abs(touchY - (barRect.top + barRect.height() / 2)) < 35;
    }

    public final void drawThumb(Bitmap bitmap, float centerX, Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, centerX - thumbHalfWidth, (drawRect.bottom + drawRect.top - bitmap.getHeight()) / 2, paint);
        }
    }

    public void enableRangeMode() {
        rangeMode = true;
    }

    public final void updateMaxLabelBitmap() {
        maxLabelBitmap = createLabelBitmap(maxLabel, false);
    }

    /**
     * Inverse of valueToX, with the fraction clamped to 0..1 so drags past either end stop at 0 or
     * valueRange. A track width of zero or less, as before layout, yields 0. Example: width 1000,
     * edgePadding 30 and x 500 give 470 / 940 = 0.5, which is value 5000.
     */
    public final int xToValue(float scaleX) {
        float terrain = getWidth() - (edgePadding * 2);
        if (terrain <= 0) {
            return 0;
        }
        return (int) (valueRange * (double) Math.min(1, Math.max(0, (scaleX - edgePadding + 0) / terrain)));
    }

    public final void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void markPressed() {
        thumbPressed = true;
    }

    /**
     * If the lifted pointer was the tracked one, tracking moves to index 1 when index 0 lifted,
     * and otherwise to index 0.
     */
    public final void handlePointerUp(MotionEvent motionEvent) {
        int index = (motionEvent.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        if (motionEvent.getPointerId(index) == activePointerId) {
            index = index == 0 ? 1 : 0;
            lastTouchX = motionEvent.getX(index);
            activePointerId = motionEvent.getPointerId(index);
        }
    }

    /**
     * Sets both thumbs without any minDistance check.
     */
    public final void applyRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.progress = 0;
        invalidate();
    }

    /**
     * Only text drawn after this uses the new colour; label bitmaps keep their old text until they
     * are rebuilt.
     */
    public void updateTextColor() {
        textPaint.setColor(textColor);
        invalidate();
    }

    public final void updateMinLabelBitmap() {
        minLabelBitmap = createLabelBitmap(minLabel, true);
    }

    public int getSelectedMaxValue() {
        return this.maxValue;
    }

    public int getSelectedMinValue() {
        return this.minValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // drawRect copies barRect and is narrowed by 5 px at top and bottom for the background
        // fill.
        drawRect.set(barRect);
        paint.setColor(backgroundColor);
        drawRect.top += 5;
        drawRect.bottom -= 5;
        canvas.drawRect(drawRect, paint);

        // The fills start at minValue in range mode and at value 0 in single mode.
        if (rangeMode) {
            drawRect.left = valueToX(minValue);
        } else {
            drawRect.left = valueToX(0);
        }


        drawRect.right = valueToX(maxValue);

        paint.setColor(rangeColor);

        spanWidth = (drawRect.right - drawRect.left) + hintWidth;

        canvas.drawRect(drawRect, paint);


        if (rangeMode) {
            drawRect.left = valueToX(minValue);
        } else {
            drawRect.left = valueToX(0);
        }

        // After this line drawRect.right is the playhead x, which the min-drag branch below uses.
        drawRect.right = valueToX(progress);
        paint.setColor(progressColor);
        canvas.drawRect(drawRect, paint);

        // These strings are refreshed every frame, but the thumbs shown come from the last
        // createLabelBitmap call.
        if (rangeMode) {
            minLabel = TimeLabelUtils.formatMinutesSeconds(getSelectedMinValue());
        } else {
            minLabel = TimeLabelUtils.formatMinutesSeconds(progress);
        }
        maxLabel = TimeLabelUtils.formatMinutesSeconds(maxValue);

        // Repeats createLabelBitmap's width test, with diff held at 0 when the label fits. Half of
        // diff recentres the widened min bitmap, and layout undoes the shift applied when
        // labelShifted is set.
        float diff = spanWidth - this.textPaint.measureText(minLabel) - labelPadding;
        diff = diff < 0 ? diff : 0;

        int layout = 0;

        if (labelShifted) {
            layout = (int) (diff < 0 ? diff : -diff);
        }

        if (!idle) {
            if (draggingMinFlag) {
                // During a min drag the label sits at the playhead x, which onTouchEvent sets to
                // minValue on every move.
                canvas.drawBitmap(minLabelBitmap, drawRect.right - thumbHalfWidth + diff / 2 + layout, (drawRect.bottom + drawRect.top - minLabelBitmap.getHeight()) / 2, paint);
                if (rangeMode) {
                    drawThumb(maxLabelBitmap, valueToX(getSelectedMaxValue()), canvas);
                }


            } else {
                if (rangeMode) {
                    drawThumb(minLabelBitmap, valueToX(minValue) + diff / 2 + layout, canvas);
                    canvas.drawBitmap(maxLabelBitmap, valueToX(maxValue) - thumbHalfWidth, (drawRect.bottom + drawRect.top - minLabelBitmap.getHeight()) / 2, paint);
                }
            }
        } else {
            // draw handle
            if (rangeMode) {
                // At rest, range mode shows both thumbs, while single mode shows one thumb at the
                // playhead rather than at minValue.
                drawThumb(minLabelBitmap, valueToX(minValue) + diff / 2 + layout, canvas);
                drawThumb(maxLabelBitmap, valueToX(maxValue), canvas);
            } else {
                drawThumb(minLabelBitmap, valueToX(progress), canvas);
            }
        }


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Compact mode uses a 4 px bar starting at mid-height; otherwise a 4 px bar is centred
        // barBottomOffset above the bottom. Both use edgePadding insets, so they match valueToX
        // only if init ran before layout.
        if (compact) {
            barRect.set(edgePadding, getHeight() / 2, getWidth() - edgePadding, getHeight() / 2 + 4);
        } else {
            barRect.set(edgePadding, getHeight() - barBottomOffset - 2, getWidth() - edgePadding, getHeight() - barBottomOffset + 2);
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        // Width follows the spec, or 200 px when unspecified.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSize = 200;
        }

        Bitmap bitmap = minLabelBitmap;

        if (bitmap != null) {
            heightSize = bitmap.getHeight();
        } else {
            heightSize = 0;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightSize = Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec));
        }

        // The measured height is always the rangeseekbar_height dimension.
        setMeasuredDimension(widthSize, (int) getResources().getDimension(R.dimen.rangeseekbar_height));
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the Bundle written by onSaveInstanceState; only minValue and maxValue are
        // restored, unclamped.
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        this.minValue = bundle.getInt("MIN");
        this.maxValue = bundle.getInt("MAX");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putInt("MIN", this.minValue);
        bundle.putInt("MAX", this.maxValue);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float touchX;
        int index;

        // The raw action is switched on, so the pointer-down and pointer-up cases match only when
        // the pointer index bits are 0; other pointer events reach default.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event becomes the tracked one, and its x is the drag
                // start.
                index = motionEvent.findPointerIndex(activePointerId = motionEvent.getPointerId(motionEvent.getPointerCount() - 1));
                touchX = motionEvent.getX(index);
                lastTouchX = touchX;
                pressedThumb = getTouchedThumb(touchX, motionEvent.getY(index));
                // For an off-thumb touch the parent may intercept again and the base View handles
                // the event, so no value changes.
                if (pressedThumb == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();

                    ExtViewPager.setNoScroll(false);

                    return super.onTouchEvent(motionEvent);
                }

                // On a thumb, the parent is blocked from intercepting, ExtViewPager's no-scroll
                // flag is set, and the thumb jumps to the finger. The listener gets progress
                // before any move resets it.
                ExtViewPager.setNoScroll(true);
                getParent().requestDisallowInterceptTouchEvent(true);

                idle = false;
                setPressed(true);
                invalidate();
                markPressed();
                updateThumbPosition(motionEvent);
                requestParentNoIntercept();
                if (listener != null) {
                    listener.onStartTrackingTouch(progress);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger takes over tracking, and the pressed thumb stays the same.
                idle = false;
                index = motionEvent.getPointerCount() - 1;
                lastTouchX = motionEvent.getX(index);
                activePointerId = motionEvent.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                idle = false;
                if (pressedThumb == null) {
                    invalidate();
                    return super.onTouchEvent(motionEvent);
                }
                // Each move snaps the playhead to the range start and reports the range, whether
                // or not the thumb moved.
                progress = minValue;
                if (thumbPressed) {
                    updateThumbPosition(motionEvent);
                } else if (Math.abs(motionEvent.getX(motionEvent.findPointerIndex(activePointerId)) - lastTouchX) > touchSlop) {
                    setPressed(true);
                    invalidate();
                    markPressed();
                    updateThumbPosition(motionEvent);
                    requestParentNoIntercept();
                }
                minLabel = TimeLabelUtils.formatMinutesSeconds(getSelectedMinValue());
                if (listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Parent interception and the pager flag are released before the off-thumb early
                // return.
                getParent().requestDisallowInterceptTouchEvent(false);
                idle = true;
                ExtViewPager.setNoScroll(false);

                if (pressedThumb == null) {
                    return super.onTouchEvent(motionEvent);
                }
                // progress is copied before the final position update, so onStopTrackingTouch
                // receives minValue as it stood before this event.
                progress = minValue;
                if (thumbPressed) {
                    updateThumbPosition(motionEvent);
                    releasePressed();
                    setPressed(false);
                } else {
                    markPressed();
                    updateThumbPosition(motionEvent);
                    releasePressed();
                }
                pressedThumb = null;
                if (listener != null) {
                    listener.onStopTrackingTouch(progress);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                ExtViewPager.setNoScroll(false);
                idle = true;
                // pressedThumb stays set, so later moves keep dragging with the remaining pointer.
                handlePointerUp(motionEvent);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                ExtViewPager.setNoScroll(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                idle = true;
                if (thumbPressed) {
                    releasePressed();
                    setPressed(false);
                }

                invalidate();

                // The view stops being focusable 300 ms after a cancel.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFocusable(false);
                    }
                }, 300);
                break;
            default:
                idle = true;
                break;

        }
        // Returning true keeps the rest of a thumb gesture's events coming here.
        return true;
    }

    public void setAutoScroll() {
        idle = true;
    }

    /**
     * Moves the max thumb to the end of the new span and leaves minValue as it is. minDistance is
     * 1% of duration held within 500..4000: 30000 gives 500, 200000 gives 2000 and 1000000 gives
     * 4000.
     */
    public void setDuration(int duration) {
        valueRange = duration;
        maxValue = valueRange;
        minDistance = Math.min(Math.max(500, duration / 100), 4000);
        invalidate();
    }

    /**
     * Stores both values as given, with no clamping or minDistance check.
     */
    public void setHandleValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * In single mode the resting thumb and min label follow this value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public enum Thumb {
        MIN, MAX
    }

    /**
     * onStartTrackingTouch fires on a down that hits a thumb, onRangeChanged on each move of that
     * gesture, and onStopTrackingTouch on its release.
     */
    public static interface OnRangeSeekBarChangeListener {
        public void onRangeChanged(RangeSeekBar rangeSeekBar, int minValue, int maxValue);

        void onStartTrackingTouch(int progress);

        void onStopTrackingTouch(int progress);
    }
}

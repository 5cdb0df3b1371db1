/*
 * A horizontal time bar view lets the user drag one thumb, or two in range mode, over integer time
 * values from 0 to duration. Values map to pixels through valueToX and xToValue, across the view
 * width minus thumbInset on each side. init must run before drawing because it loads the thumb
 * image, the textBounds and the touch slop; onLayout then places barRect. onTouchEvent picks a
 * thumb, moves it through moveThumb (keeping minInterval between thumbs) and reports to the
 * listener. onDraw paints the bar segments and rebuilds the thumb-plus-label bitmaps through
 * createLabelBitmap, reading the isIdle and minThumbPressed flags that the touch code sets.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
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

public class MusicRangeSeekBar extends View {
    /**
     * Marks that no pointer is being tracked; it is also the initial value of activePointerId.
     */
    public static final int INVALID_POINTER_ID = 255;

    /**
     * Together with POINTER_INDEX_SHIFT this pulls the pointer index out of a raw action, e.g.
     * (0x0106 & 0xFF00) >> 8 = 1 for the second pointer going up.
     */
    public static final int POINTER_INDEX_MASK = 0xFF00;

    public static final int POINTER_INDEX_SHIFT = 8;

    /**
     * onStartTrackingTouch fires when a press lands on a thumb, onRangeChanged fires on each move
     * while a thumb is held, and onStopTrackingTouch fires on release.
     */
    public interface OnRangeSeekBarChangeListener {

        void onRangeChanged(MusicRangeSeekBar rangeSeekBar, int minValue, int maxValue);

        void onStartTrackingTouch(int progress);

        void onStopTrackingTouch(int progress);
    }

    /**
     * MAX can only be returned by pickThumb when rangeMode is on.
     */
    public enum Thumb {
        MIN, MAX;
    }

    public String tag = MusicRangeSeekBar.class.getSimpleName();

    /**
     * When false, only the min thumb is drawn and the highlighted segments start at value 0
     * instead of at minValue.
     */
    public boolean rangeMode = false;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Denominator of the value-to-pixel mapping; setDuration also resets maxValue and minInterval.
     */
    public int duration = 10000;

    public int maxValue = 10000;

    public Thumb pressedThumb = null;

    /**
     * Smallest gap moveThumb keeps between the thumbs; setDuration recomputes it.
     */
    public int minInterval = 1000;

    public OnRangeSeekBarChangeListener changeListener;

    public boolean dragging;

    public int bgColor = 0;

    public int activeColor = 0;

    public int secondaryColor = 0;

    public int textColor = 0;

    /**
     * barOffset is added to trackWidth and halved to shift label bitmaps; init sets it to 0.
     */
    public int barOffset, progress;

    public boolean isFixed;

    public Bitmap thumbImage, thumbImageCopy;

    public float thumbWidth;

    public float halfThumbWidth;

    public float thumbInset;

    /**
     * Recomputed on every draw as the pixel width of the active segment; label code compares it
     * with the label width to detect overflow.
     */
    public float trackWidth = 0;

    public float labelPadding = 10;

    public int minValue;

    public float lastTouchX;

    public int touchSlop;

    public int activePointerId = INVALID_POINTER_ID;

    /**
     * True when no finger is moving a thumb; onDraw then draws the thumbs at their stored values
     * instead of at the progress end.
     */
    public boolean isIdle = true;

    /**
     * Records which thumb moveThumb last moved, so a non-idle draw knows which bitmap follows the
     * drag.
     */
    public boolean minThumbPressed = true;

  public final RectF highlightRect = new RectF();

  /**
   * Evaluated during construction; onLayout uses it to lift a non-centered bar above the bottom
   * edge.
   */
  public int halfStateWidth = getResources().getDimensionPixelSize(R.dimen.state_width) / 2;

  /**
   * Set in onLayout as a 4 px tall strip between the two insets.
   */
  public RectF barRect = new RectF();

  /**
   * Composited thumb-and-label bitmaps, rebuilt on each draw; init starts both as the plain thumb
   * image.
   */
  public Bitmap minThumbBitmap, maxThumbBitmap;

    public String minLabel, maxLabel;

    /**
     * Element 0 sets the label space (at least 45) and element 1 feeds the baseline in
     * getScaleLabelBaseY.
     */
    public int[] textBounds;

    public Paint textPaint;
    public Paint bigTextPaint;

    /**
     * Set by createLabelBitmap when a label is pushed left near the right edge; onDraw reads the
     * value left by the previous label build.
     */
    public boolean labelShifted;

    /**
     * From attribute index 0; when true the bar sits at mid-height and label bitmaps hold only the
     * thumb.
     */
    public boolean centered;

    /**
     * Only the centered flag is read here; both paints stay unconfigured until init.
     */
    public MusicRangeSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        centered = typedArray.getBoolean(0, false);

        textPaint = new Paint();
        bigTextPaint = new Paint();
    }

    public void syncProgressToMin() {
        progress = minValue;
        invalidate();
    }

    /**
     * Hands tracking to another pointer when the active one lifts: index 1 if the lifted pointer
     * was index 0, otherwise index 0.
     */
    public final void onSecondaryPointerUp(final MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & POINTER_INDEX_MASK) >> POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Also resets progress to 0; duration is left as is, so the values scale against the current
     * duration.
     */
    public final void setRange(final int min, final int max) {
        minValue = min;
        maxValue = max;
        progress = 0;
        invalidate();
    }

    public void updateTextColor() {
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Draws three layers over barRect (background, active range up to maxValue, progress in
     * secondaryColor), then the thumbs with their time labels.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        highlightRect.set(barRect);
        paint.setColor(bgColor);
        canvas.drawRect(highlightRect, paint);

        if (rangeMode) {
            highlightRect.left = valueToX(minValue);
        } else {
            highlightRect.left = valueToX(0);
        }
        highlightRect.right = valueToX(maxValue);
        paint.setColor(activeColor);
        // Example: width 1000, thumbInset 30, duration 10000, min 2000 and max 5000 give x 218 to
        // 500, so trackWidth is 282.
        trackWidth = highlightRect.right - highlightRect.left + barOffset;
        canvas.drawRect(highlightRect, paint);

        if (rangeMode) {
            highlightRect.left = valueToX(minValue);
        } else {
            highlightRect.left = valueToX(0);
        }
        highlightRect.right = valueToX(progress);
        paint.setColor(secondaryColor);
        canvas.drawRect(highlightRect, paint);

        if (rangeMode) {
            minLabel = TimeLabelUtils.formatMinutesSeconds(getSelectedMinValue());
        } else {
            minLabel = TimeLabelUtils.formatMinutesSeconds(progress);
        }
        maxLabel = TimeLabelUtils.formatMinutesSeconds(maxValue);

        // Negative by how much the label plus padding overflows the active segment, else 0; e.g.
        // trackWidth 40, label 60, padding 10 gives -30.
        float off = trackWidth - textPaint.measureText(minLabel) - labelPadding;
        if (off >= 0) {
            off = 0;
        }
        // Since off is at most 0 here, align ends up as (int) off when labelShifted and 0
        // otherwise; with off -30 the min thumb moves off / 2 + align = -45 px.
        int align = 0;
        if (labelShifted) {
            if (off < 0) {
                align = (int) off;
            }
            else {
                align = (int) (-off);
            }
        }

        if (isIdle) {
            refreshMinLabel();
            if (rangeMode) {
                drawThumb(minThumbBitmap, valueToX(minValue) + off / 2 + align, canvas);
                refreshMaxLabel();
                drawThumb(maxThumbBitmap, valueToX(maxValue), canvas);
            } else {
                drawThumb(minThumbBitmap, valueToX(progress), canvas);
            }
        } else {
            // highlightRect.right still holds the x of progress from the progress segment, so the
            // dragged min thumb is drawn there.
            if (minThumbPressed) {
                refreshMinLabel();
                canvas.drawBitmap(minThumbBitmap, highlightRect.right - halfThumbWidth + off / 2 + align, (highlightRect.bottom + highlightRect.top - minThumbBitmap.getHeight()) / 2f,
                        paint);
                if (rangeMode) {
                    refreshMaxLabel();
                    drawThumb(maxThumbBitmap, valueToX(maxValue), canvas);
                }
            } else {
                if (rangeMode) {
                    refreshMinLabel();
                    drawThumb(minThumbBitmap, valueToX(minValue) + off / 2 + align, canvas);
                    refreshMaxLabel();
                    canvas.drawBitmap(maxThumbBitmap, valueToX(maxValue) - halfThumbWidth,
                            (highlightRect.bottom + highlightRect.top - minThumbBitmap.getHeight()) / 2f, paint);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centered bars sit at mid-height; otherwise the bar sits halfStateWidth + 2 px above the
        // bottom.
        int barV = centered ? (getHeight() / 2) : (getHeight() - halfStateWidth - 2);
        barRect.set(thumbInset, barV, getWidth() - thumbInset, barV + 4);
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Width falls back to 200 only for UNSPECIFIED; the height always ends up as the
        // rangeseekbar_height dimension, whatever the spec or bitmap.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
            width = MeasureSpec.getSize(widthMeasureSpec);

        int height = minThumbBitmap == null ? 0 : minThumbBitmap.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));

        height = (int) getResources().getDimension(R.dimen.rangeseekbar_height);

        setMeasuredDimension(width, height);
    }

  @Override
  public void onRestoreInstanceState(final Parcelable state) {
    // Expects the Bundle written by onSaveInstanceState; only MIN and MAX come back, not duration
    // or progress.
    final Bundle bundle = (Bundle) state;
    super.onRestoreInstanceState(bundle.getParcelable("SUPER"));

    minValue = bundle.getInt("MIN");
    maxValue = bundle.getInt("MAX");
  }

  @Override
  public Parcelable onSaveInstanceState() {
    final Bundle bundle = new Bundle();
    bundle.putParcelable("SUPER", super.onSaveInstanceState());
    bundle.putInt("MIN", minValue);
    bundle.putInt("MAX", maxValue);
    return bundle;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent ev) {

    final int action = ev.getAction();
    final int pointerIndex;

    switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Only one pointer exists at ACTION_DOWN, so the last index is that finger.
            activePointerId = ev.getPointerId(ev.getPointerCount() - 1);
            pointerIndex = ev.findPointerIndex(activePointerId);
            lastTouchX = ev.getX(pointerIndex);
            pressedThumb = pickThumb(lastTouchX, ev.getY(pointerIndex));

            // A press that misses every thumb lets the parent intercept, e.g. for scrolling, and
            // falls back to the default View handling.
            if (pressedThumb == null) {
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return super.onTouchEvent(ev);
            }

            // A press on a thumb starts dragging at once, without waiting for the touch slop, and
            // jumps the thumb to the finger.
            getParent().requestDisallowInterceptTouchEvent(true);
            isIdle = false;
            setPressed(true);
            invalidate();
            beginDrag();
            moveThumb(ev);
            disallowParentIntercept();
            if (changeListener != null)
                changeListener.onStartTrackingTouch(progress);
            invalidate();
            break;

        case MotionEvent.ACTION_MOVE:
            isIdle = false;
            // Don't do anything when there's no pressed thumb.
            if (pressedThumb == null) {
                invalidate();
                return super.onTouchEvent(ev);
            }


            // progress is pinned to minValue before moveThumb runs, so the progress segment ends
            // at the min value of the previous event.
            progress = minValue;

            if (dragging)
                moveThumb(ev);
            else {
                // The slop check only runs when dragging is false; the drag then starts once the
                // finger moves more than touchSlop from lastTouchX.
                final float x = ev.getX(ev.findPointerIndex(activePointerId));
                if (Math.abs(x - lastTouchX) > touchSlop) {
                    setPressed(true);
                    invalidate();
                    beginDrag();
                    moveThumb(ev);
                    disallowParentIntercept();
                }
            }

           minLabel = TimeLabelUtils.formatMinutesSeconds(getSelectedMinValue());
            if (changeListener != null) {
                changeListener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
            }

            invalidate();
            break;

        case MotionEvent.ACTION_POINTER_UP:
            isIdle = true;
            onSecondaryPointerUp(ev);
            invalidate();
            break;
        // The newest pointer becomes the active one, and its x becomes the new reference.
        case MotionEvent.ACTION_POINTER_DOWN:
            isIdle = false;
            pointerIndex = ev.getPointerCount() - 1;
            lastTouchX = ev.getX(pointerIndex);
            activePointerId = ev.getPointerId(pointerIndex);
            invalidate();
            break;
        // A release applies one last move and ends the drag; clearing pressedThumb makes later
        // moves fall back to super.
        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            isIdle = true;

            if (pressedThumb == null)
                return super.onTouchEvent(ev);

            progress = minValue;

            if (dragging) {
                moveThumb(ev);
                endDrag();
                setPressed(false);
            } else {
                // Touch up when we never crossed the touch slop threshold should be treated as
                // a tap.
                beginDrag();
                moveThumb(ev);
                endDrag();
            }
            pressedThumb = null;
            if (changeListener != null) {
                changeListener.onStopTrackingTouch(progress);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            getParent().requestDisallowInterceptTouchEvent(false);
            isIdle = true;
            if (dragging) {
                endDrag();
                setPressed(false);
            }
            invalidate();
            // Focusability is dropped 300 ms after a cancel.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    setFocusable(false);
                }
            }, 300);
            break;
        default:
            isIdle = true;
            break;
    }
    return true;
  }

  /**
   * Unlike setRange, this leaves progress untouched and applies no clamping.
   */
  public void setHandleValue(int min, int max) {
        minValue = min;
        maxValue = max;
        invalidate();
    }

    public void setAutoScroll() {
        isIdle = true;
    }

    /**
     * Returns a new ARGB_8888 bitmap, or null before init. Centered mode holds only the thumb.
     * Otherwise the bitmap is labelSpace + 5 px taller, with the thumb at y 25 under the time
     * text, and it widens by -off when the label overflows; e.g. a 40 px thumb with off -30 gives
     * w 70.
     */
    public final Bitmap createLabelBitmap(String label, boolean min) {
        if (thumbImage == null) {
            return null;
        }
        int labelSpace = 0;
        float off = trackWidth - textPaint.measureText(label) - labelPadding;
        int w, h = 0;
        if (centered) {
            w = thumbImage.getWidth();
            h = thumbImage.getHeight();
        }
        else {
            labelSpace = Math.max(textBounds[0], 45);
            w = thumbImage.getWidth();
            h = labelSpace + 5 + thumbImage.getHeight();
            if (off < 0) {
                w -= (int) off;
            }
        }
        Bitmap ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        // Shifts the min bitmap left and the max bitmap right by half of barOffset; with init's
        // barOffset of 0 this is 0.
        int align = barOffset / 2;
        if (min) {
            align = -align;
        }
        if (centered) {
            canvas.drawBitmap(thumbImage, align, 0, paint);
        } else {
            int baseY = getScaleLabelBaseY(labelSpace);
            // offset and offsetFromMax measure how far half the bitmap reaches past the left and
            // right view edges from the min and max thumbs. Example: w 70, view 1000, min x 950,
            // max x 970 gives -915 and 5, so the label moves 5 px left and labelShifted is set.
            if (off < 0) {
                int scaleStart = w / 2;
                float offset = scaleStart - (valueToX(minValue));
                float offsetFromMax = scaleStart - (getWidth() - valueToX(maxValue));
                labelShifted = false;
                if (offset > offsetFromMax) {
                    offset = offset < 0 ? 0 : offset;
                } else if (offsetFromMax < 0) {
                    offset = 0;
                } else {
                    offset = -offsetFromMax;
                    labelShifted = true;
                }
                if (min) {
                    int shift = 0;
                    if (labelShifted) {
                        shift = (int) (off > 0 ? off : -off);
                    }
                    canvas.drawBitmap(thumbImage, align + (-off / 2) + shift, 25, paint);
                    canvas.drawText(label, align + scaleStart - (-off / 2) + offset + shift, baseY, textPaint);
                } else {
                    canvas.drawBitmap(thumbImage, align, 25, paint);
                    canvas.drawText(label, align + thumbImage.getWidth() / 2 - off / 2 + offset, baseY, textPaint);
                }
            } else {
                // textPaint is centre-aligned, so w / 2 centres the label over the thumb.
                canvas.drawText(label, w / 2 + align, baseY, textPaint);
                canvas.drawBitmap(thumbImage, align, 25, paint);
            }
        }
        return ret;
    }

    public int getSelectedMaxValue() {
        return maxValue;
    }

    public int getSelectedMinValue() {
        return minValue;
    }

    public final void beginDrag() {
        dragging = true;
    }

    /**
     * The min thumb is capped to stay minInterval below maxValue, e.g. max 5000, interval 1000,
     * touch at 4500 gives 4000. The max thumb moves only in range mode and stays at least
     * minInterval above minValue.
     */
    public final void moveThumb(final MotionEvent ev) {

        final float x = ev.getX(ev.findPointerIndex(activePointerId));
        if (Thumb.MIN.equals(pressedThumb)) {
            int time = xToValue(x);
            // don't let the thumbs overlap
            if ((maxValue - time) < minInterval) {
                time = maxValue - minInterval;
            }
            minThumbPressed = true;
            minValue = time;
        } else {
            if (Thumb.MAX.equals(pressedThumb)) {
                if (rangeMode) {
                    int time = xToValue(x);
                    if ((time - minValue) < minInterval) {
                        time = minValue + minInterval;
                    }
                    minThumbPressed = false;
                    maxValue = time;
                }
            }
        }
    }

    /**
     * When both thumbs are hit, a touch in the right half of the view picks MIN and one in the
     * left half picks MAX.
     */
    public final Thumb pickThumb(float x, float y) {

        final boolean minHit = isThumbHit(y, x, minValue);
        final boolean maxHit = rangeMode ? isThumbHit(y, x, maxValue) : false;
        if (rangeMode) {
            if (minHit && maxHit) {
                return (x / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
            } else if (minHit) {
                return Thumb.MIN;
            } else if (maxHit) {
                return Thumb.MAX;
            } else {
                return null;
            }
        } else {
            return minHit ? Thumb.MIN : null;
        }
    }

    public final void refreshMinLabel() {
        minThumbBitmap = createLabelBitmap(minLabel, true);
    }

    public final void refreshMaxLabel() {
        maxThumbBitmap = createLabelBitmap(maxLabel, false);
    }

    /**
     * Centres horizontally with halfThumbWidth, not the bitmap width, and vertically on
     * highlightRect.
     */
    public final void drawThumb(final Bitmap thumb, final float posX, final Canvas canvas) {
        if (thumb != null) {
            canvas.drawBitmap(thumb, posX - halfThumbWidth, (highlightRect.bottom + highlightRect.top - thumb.getHeight()) / 2f, paint);
        }
    }

    public final void endDrag() {
        dragging = false;
    }

    public final void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Integer half of labelSpace + 5 plus 0.6 of textBounds[1]; labelSpace 45 gives 25 + 0.6 *
     * textBounds[1].
     */
    private int getScaleLabelBaseY(int labelSpace) {
        return (int) ((labelSpace + 5) / 2 + (textBounds[1] * 0.6));
    }

    public void enableRangeMode() {
        rangeMode = true;
    }

    /**
     * textBounds is measured after the text size is set, so it matches the drawn labels.
     */
    public void init(int start, int end, Context context) {
        bgColor = getResources().getColor(R.color.vepub_progress_n);
        activeColor = getResources().getColor(R.color.theme_color);
        secondaryColor = getResources().getColor(R.color.theme_color);
        textColor = getResources().getColor(R.color.theme_color);

        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_rangseekbar));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBounds = PaintUtils.getHeight(textPaint);

        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        bigTextPaint.setColor(Color.WHITE);
        bigTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar_bigger));

        setRange(start, end);

        isFixed = false;

        thumbImage = BitmapFactory.decodeResource(getResources(), R.mipmap.cat_ic_music_pop_bar);
        thumbImageCopy = BitmapFactory.decodeResource(getResources(), R.mipmap.cat_ic_music_pop_bar);
        minThumbBitmap = thumbImage;
        maxThumbBitmap = thumbImage;
        thumbWidth = minThumbBitmap.getWidth();
        halfThumbWidth = thumbWidth * (0.5f);
        // An inset of 0.6 of the thumb width is more than half a thumb, so thumbs at either end
        // stay inside the view, e.g. 24 px for a 40 px thumb.
        thumbInset = thumbWidth * (0.6f);
        setFocusable(true);
        setFocusableInTouchMode(true);
        barOffset = 0;

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setDuration(final int d) {
        duration = d;
        maxValue = d;
        // Clamps d / 100 to the range 500 to 4000: 120000 gives 1200, 20000 gives 500, 1000000
        // gives 4000.
        minInterval = Math.min(Math.max(500, d / 100), 4000);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setProgress(final int p) {
        progress = p;
        invalidate();
    }

    /**
     * A hit needs x within half a thumb width of the value's x, and y strictly within 35 px of the
     * bar's centre line.
     */
    public final boolean isThumbHit(float y, float x, int value) {
        return Math.abs(x - valueToX(value)) <= halfThumbWidth && Math.abs(y - (barRect.top + barRect.height() / 2)) < 35;
    }

    /**
     * Example: width 1000, inset 30, duration 10000 maps 2000 to 30 + 0.2 * 940 = 218; values
     * beyond duration land past the bar end.
     */
    public final int valueToX(final int value) {
        float factor = (value + 0.0f) / duration;
        return (int) (thumbInset + factor * (getWidth() - (thumbInset * 2)));
    }

    /**
     * Returns 0 when the insets fill the width, which avoids a zero or negative divisor; otherwise
     * the factor is clamped to 0..1, so x 500 in the example above gives 5000.
     */
    public final int xToValue(final float x) {
        final double factor;

        if (getWidth() <= (thumbInset * 2)) {
            return 0;
        }

        factor = Math.min(1.0f, Math.max(0.0f, (x - thumbInset + 0.0f) / (getWidth() - (thumbInset * 2))));

        return (int)(duration * factor);
    }
}

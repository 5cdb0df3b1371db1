/*
 * Draws a horizontal range selector over a timeline of length duration and drives it by touch: two
 * handle rectangles mark selectedMinValue and selectedMaxValue, a thin progress bar marks a
 * playhead, and overlays dim parts of the track. Times become x positions through the track width,
 * which is getWidth() minus two handle widths. setMin, setMax and setProgress write the
 * rectangles, onDraw paints them after nudging the playhead off the handles, and onTouchEvent
 * turns finger positions back into times. moveMode chooses between dragging each handle (reported
 * to RangeSeekListener) and sliding a window of fixed itemDuration (reported to ItemListener).
 * shapeType 1 keeps the playhead inside the selection and dims the outside; shapeType 2 dims the
 * selection and keeps the playhead outside it.
 */
package com.bribeza.video.veimpl.ui.view.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvaza.base.lib.utils.CoreUtils;
import com.bribeza.video.veimpl.util.TimeLabelUtils;

public class TrimRangeSeekbarPlus extends RangSeekBarBase {
    public final String tag = "ExtRangeSeekbarPlus";

    /**
     * Handle codes shared by currentHandle, activeHandle and setHandle; touchTarget uses 1 and 2
     * with the same meaning, plus 3 for the playhead.
     */
    public final int handleLeft = 1; // 左手柄
    public final int handleRight = 2; // 右手柄
    public final int handleNone = 0; // 无
    public TrimRangeSeekbarPlus.ItemListener itemListener;
    public Paint rangePaint = new Paint();
    public Paint progressPaint = new Paint(); // 进度画笔
    public Paint strokePaint = new Paint(); // 描边画笔
    public Paint overlayPaint = new Paint(); // 模糊部分画笔
    public Paint textPaint = new Paint(); // 文本画笔
    public int progressWidth = 10; // 滑动块的宽度
    public long duration; // 总时长
    public RangSeekBarBase.RangeSeekListener rangeListener; // 滑块监听
    /**
     * Handle whose drawable is currently shown as selected; setHandle returns early when asked for
     * this same value.
     */
    public int currentHandle = 0;
    /**
     * Radius of each highlight dot; the constructor overwrites the default from a dimension
     * resource.
     */
    public int pointWidth = 10;
    public Drawable leftHandleDrawable, rightHandleDrawable, labelBackground,
            trimLineDrawable;
    public Resources resources;
    public int handleWidth  = 20; // 滑块宽度
    public int seekbarHeightPx; // 滑动条高度
    public int seekbarHeight; // 滑动条高度
    /**
     * X of the ACTION_DOWN, truncated to whole pixels; dragging in non-move mode measures its
     * distance from here.
     */
    public long touchX;
    public long selectedMinValue; // 左滑块的时间
    public long selectedMaxValue; // 右滑块的时间
    public int marginTop; // 距离顶部距离
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();
    public Rect progressRect = new Rect();
    public Rect leftDimRect = new Rect();
    public Rect rightDimRect = new Rect();
    public Rect trackRect = new Rect();
    public Rect labelRect = new Rect();
    public Rect selectedRect = new Rect();
    public int trackTop;
    public int trackBottom;
    public int gradientColor;
    /**
     * Added to the track's top and bottom and used as the top edge in the out-of-bounds test of
     * ACTION_MOVE; at 0 it shifts nothing.
     */
    public final int minimumOffset = 0;
    public final int defaultRangeGap = 1000;
    /**
     * Enforced only while handles are dragged in move mode, in the same units as duration.
     */
    public int minRangeGap = defaultRangeGap; // 滑块最小间隔
    public int labelHeight; // 拖动时候显示box高度
    public int labelWidth; // 拖动时候显示box宽度
    public boolean isDraggingProgress;
    public boolean isDraggingHandle;
    /**
     * selectedMaxValue captured at ACTION_DOWN in non-move mode; each ACTION_MOVE offsets this
     * fixed anchor rather than the current value, so shifts don't pile up across move events.
     */
    public long anchorMaxValue;
    /**
     * What the current gesture grabbed: 0 nothing, 1 left handle, 2 right handle, 3 playhead;
     * reset to 0 when the gesture ends.
     */
    public int touchTarget = 0;
    /**
     * Times in duration units, drawn as dots along the track; null draws none.
     */
    public int[] highLights;
    public Paint highlightPaint = new Paint();
    /**
     * True drags handles one at a time; false slides a window of itemDuration as a whole. Switch
     * through setMoveMode so the trim line drawable gets loaded.
     */
    public boolean moveMode = true;
    /**
     * Window length for non-move mode; setItemDuration keeps it at 0 or above.
     */
    public int itemDuration = 0;
    /**
     * Selects which handle's time label onDraw shows while isDraggingHandle is set; written only
     * by setHandle.
     */
    public int activeHandle = handleNone;
    /**
     * Set through setShaowType; values other than 1 and 2 skip every shape-specific branch.
     */
    public int shapeType = 1;

    public TrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        leftHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left);
        rightHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right);
        labelBackground = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_edit_duration_bg_white);
        rangePaint.setAntiAlias(true);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3f);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.parseColor("#80000000"));
        handleWidth = resources.getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.handWidth);
        progressWidth = resources
                .getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.progressbarWidth);
        seekbarHeight = resources
                .getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.preview_rangseekbarplus_height);
        seekbarHeightPx = resources
                .getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.preview_rangseekbarplus_height);
        marginTop = resources
                .getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.preview_intercept_margintop);
        // Label size and text size scale with the top margin against a base of 52: a margin of
        // 104px gives scale 2, a 168x104 label and 36px text.
        double scale = marginTop / 52.0;
        labelWidth = (int) (84.0 * scale);
        labelHeight = (int) (52.0 * scale);

        int textSize = (int) (scale * 18.0);
        textPaint.setTextSize(textSize);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(resources.getColor(com.bribeza.video.veimpl.R.color.theme_color));
        pointWidth = resources.getDimensionPixelSize(com.bribeza.video.veimpl.R.dimen.point_width);
        // 0 is a fully transparent color, so the range fill drawn in onDraw stays invisible until
        // this field is changed.
        gradientColor = 0;
    }

    /**
     * Pixel width that maps onto the full duration, leaving room for two handles. A 1000px view
     * with 20px handles gives 960.
     */
    private double getSeekbarWith() {
        return getWidth() - handleWidth * 2 + 0.0d;
    }

    public final void updateTrackBounds() {
        // Both heights come from the same dimension, so trackTop equals minimumOffset unless one
        // of them is reassigned; trackBottom follows the view's bottom. Runs before every draw,
        // after layout, and lazily from setMin.
        trackTop = seekbarHeightPx - seekbarHeight
                + minimumOffset;
        trackBottom = getBottom() + minimumOffset;
    }

    /**
     * 单个选中时---滑块变化
     */
    public final void resetHandleDrawables() {
        // Restores both unselected drawables but leaves currentHandle and activeHandle unchanged.
        leftHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left);
        rightHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right);
    }

    /**
     * 选中时---滑块变化
     */
    public final void selectHandleDrawables() {
        // Shows both handles as selected without touching currentHandle, so a later setHandle with
        // the same value returns early and leaves these drawables in place.
        leftHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left_selected);
        rightHandleDrawable = resources
                .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right_selected);
    }

    /**
     * 根据手指的坐标判断手指触摸到滑块的位置
     *
     * @return 0:都不是 1:左 2:右 3:进度
     */
    public final int getTouchTarget(float screenCoordinate) {
        // Each test widens the rectangle by handleWidth on both sides and ignores y; handles are
        // checked before the playhead, so they win where the widened zones overlap.
        boolean isTouchLeftHandle = isTouchInRect(screenCoordinate, leftHandleRect);
        boolean isTouchRightHandle = isTouchInRect(screenCoordinate, rightHandleRect);
        boolean isTouchProgress = isTouchInRect(screenCoordinate, progressRect);
        if (isTouchLeftHandle && isTouchRightHandle) {
            // When the touch lies in both widened handle zones, a touch on the right half of the
            // view picks the left handle and one on the left half picks the right handle.
            return (screenCoordinate / getWidth() > 0.5f) ? handleLeft : handleRight;
        } else if (isTouchLeftHandle) {
            return handleLeft;
        } else if (isTouchRightHandle) {
            return handleRight;
        } else if (isTouchProgress) {
            return 3;
        } else {
            // Outside all widened zones, shapeType 1 treats the open gap between the handles as
            // playhead area and shapeType 2 the area outside them; anything else is 0.
            if (shapeType == 1) {
                if (leftHandleRect.right < screenCoordinate && screenCoordinate < rightHandleRect.left) {
                    return 3;
                }
            } else if (shapeType == 2) {
                if (leftHandleRect.right > screenCoordinate || screenCoordinate > rightHandleRect.left) {
                    return 3;
                }
            }
            return 0;
        }
    }

    public final boolean isTouchInRect(float touchX, Rect rect) {
        return touchX > rect.left - handleWidth
                && touchX < rect.right + handleWidth;
    }

    public final void drawLabel(Canvas canvas, long time) {
        // Negative times are shown as 0; the text is centred horizontally in labelRect with its
        // baseline on the rectangle's vertical middle.
        String timeLabel = formatTime((int) Math.max(0, time));
        int width = (int) textPaint.measureText(timeLabel);
        canvas.drawText(timeLabel, labelRect.left + labelRect.width() / 2 - width
                / 2, labelRect.top + labelRect.height() / 2, textPaint);
    }

    public final String formatTime(int time) {
        return TimeLabelUtils.formatTime(time, true, true);
    }

    public long getDuration() {
        return duration;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Callbacks stop once the view leaves the window, and a reattached view needs its
        // listeners set again.
        rangeListener = null;
        itemListener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame because trackBottom depends on getBottom().
        updateTrackBounds();
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas without
        // changing the paints themselves.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The range fill spans from 10px inside the left handle to 10px inside the right handle;
        // both gradient stops are gradientColor, so the shader paints one flat color.
        Rect backRect = new Rect(leftHandleRect.right - 10,
                trackTop, rightHandleRect.left + 10, trackBottom);
        Shader shader = new LinearGradient(0f, 0f, backRect.width(),
                backRect.height(), gradientColor, gradientColor,
                Shader.TileMode.MIRROR);
        rangePaint.setShader(shader);

        if (shapeType == 2) {
            // shapeType 2 dims the selection itself, from the left handle's left edge to the right
            // handle's right edge (two handle widths plus the offset). With seekbar width 960,
            // duration 10000, min 2500, max 7500 and 20px handles that is 240 to 760.
            int left = (int) (getSeekbarWith() * selectedMinValue
                    / duration);
            int right = (int) (handleWidth * 2 + getSeekbarWith()
                    / duration * selectedMaxValue);
            selectedRect.set(left, trackTop, right, trackBottom);
            canvas.drawRect(selectedRect, overlayPaint);
        } else if (shapeType == 1) {
            // shapeType 1 dims the two outer parts: from 10dp inside the view edge up to the left
            // handle's right edge, and from the right handle's left edge out to 10dp before the
            // right. Each dimmed part covers its handle, which is painted on top afterwards.
            int minLeft = (int) (getSeekbarWith() * selectedMinValue
                    / duration);
            int maxRight = (int) (handleWidth + getSeekbarWith()
                    / duration * selectedMaxValue);
            int margin = CoreUtils.dpToPixel(10f);
            leftDimRect.set(getLeft() + margin, trackTop, minLeft
                    + handleWidth, trackBottom);
            rightDimRect.set(maxRight, trackTop, getRight() - margin,
                    trackBottom);
            canvas.drawRect(leftDimRect, overlayPaint);
            canvas.drawRect(rightDimRect, overlayPaint);
        }
        canvas.drawRect(backRect, rangePaint);
        if (highLights != null) {
            int size = highLights.length;
            // Dots sit at the vertical middle of the left handle; x adds half a handle width, so
            // with 20px handles, seekbar width 960 and duration 10000 a highlight at 5000 lands at
            // x 490.
            int top = trackTop + leftHandleRect.height() / 2;
            for (int i = 0; i < size; i++) {
                int x = (int) (handleWidth / 2 + (highLights[i] + 0.0d)
                        / duration * getSeekbarWith());
                canvas.drawCircle(x, top, pointWidth, highlightPaint);
            }
        }
        if (moveMode) {
            // Handles are drawn after the overlays and the range fill so they stay on top.
            leftHandleDrawable.setBounds(leftHandleRect);
            leftHandleDrawable.draw(canvas);
            rightHandleDrawable.setBounds(rightHandleRect);
            rightHandleDrawable.draw(canvas);
            if (shapeType == 1) {
                // Holds the playhead right of the left handle: if it would start before the
                // handle's right edge it is moved to begin there. This changes the stored
                // rectangle, not just the drawing.
                if (progressRect.left < leftHandleRect.left + handleWidth) {
                    progressRect.set(leftHandleRect.left + handleWidth,
                            trackTop, leftHandleRect.left + handleWidth
                                    + progressWidth, trackBottom);
                }
            } else if (shapeType == 2) {
                // In shapeType 2 the playhead may not rest inside the selection or the right
                // handle: between the handles it jumps to the left handle's left edge, and inside
                // the right handle it jumps just past it.
                if (progressRect.left > leftHandleRect.left && progressRect.left < rightHandleRect.left) {
                    progressRect.set(leftHandleRect.left, trackTop, leftHandleRect.left + progressWidth, trackBottom);
                } else if (progressRect.left > rightHandleRect.left && progressRect.left < rightHandleRect.left + handleWidth) {
                    progressRect.set(rightHandleRect.left + handleWidth,
                            trackTop, rightHandleRect.left + progressWidth
                                    + handleWidth, trackBottom);
                }
            }

            // While a handle is dragged, a label is centred over it in the band from -labelHeight
            // to 0, above the view's own top edge, showing the time read back from the handle's x.
            // With 20px handles, seekbar width 960 and duration 10000, a left handle at 240 reads
            // 2500 and a right handle at 740 reads (740 - 20) / 960 * 10000 = 7500.
            if (isDraggingHandle) {
                if (activeHandle == handleLeft) {
                    int defaultLeft = leftHandleRect.left
                            + leftHandleRect.width() / 2 - labelWidth / 2;
                    labelRect.set(defaultLeft, -labelHeight, defaultLeft
                            + labelWidth, 0);
                    labelBackground.setBounds(labelRect);
                    labelBackground.draw(canvas);
                    drawLabel(
                            canvas,
                            (long) ((leftHandleRect.left) / getSeekbarWith() * duration));
                } else if (activeHandle == handleRight) {
                    int defaultLeft = rightHandleRect.left
                            + rightHandleRect.width() / 2 - labelWidth / 2;
                    labelRect.set(defaultLeft, -labelHeight, defaultLeft
                            + labelWidth, 0);
                    labelBackground.setBounds(labelRect);
                    labelBackground.draw(canvas);
                    drawLabel(
                            canvas,
                            (long) ((rightHandleRect.left - handleWidth) / getSeekbarWith() * duration));
                }
            }
        } else {
            // trimLineDrawable is assigned only by setMoveMode(false), so this branch needs that
            // call first. trackRect runs from the left handle's left edge to the right handle's
            // right edge, as setMin and setMax set it.
            trimLineDrawable.setBounds(trackRect);
            trimLineDrawable.draw(canvas);
            // In non-move mode the playhead is kept at or right of the left handle's centre.
            if (progressRect.left < leftHandleRect.left + handleWidth / 2) {
                progressRect.set(leftHandleRect.left + handleWidth / 2, trackTop,
                        leftHandleRect.left + handleWidth / 2 + progressWidth,
                        trackBottom);
            }
        }
        canvas.drawRect(progressRect, progressPaint);
        if (isDraggingProgress) {
            int defaultLeft = progressRect.left + progressRect.width() / 2
                    - labelWidth / 2;
            labelRect.set(defaultLeft, -labelHeight, defaultLeft + labelWidth, 0);
            labelBackground.setBounds(labelRect);
            labelBackground.draw(canvas);
            long draggingValue = 0;
            // The label value is read from the playhead's centre. shapeType 1 subtracts one handle
            // width; shapeType 2 subtracts nothing at or left of the left handle and two handle
            // widths past it, matching the offsets in setProgress.
            if (shapeType == 1) {
                draggingValue = (long) ((progressRect.left + progressRect
                        .width() / 2 - handleWidth) / getSeekbarWith() * duration);
            } else if (shapeType == 2) {
                if (progressRect.left <= leftHandleRect.left) {
                    draggingValue = (long) ((progressRect.left + progressRect
                            .width() / 2) / getSeekbarWith() * duration);
                } else {
                    draggingValue = (long) ((progressRect.left + progressRect
                            .width() / 2 - handleWidth * 2) / getSeekbarWith() * duration);
                }
            }
            drawLabel(canvas, draggingValue);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTrackBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored as a whole pixel; later moves measure the slide distance from this value.
                touchX = (int) ev.getX();

                if (moveMode) {
                    // A touch in no zone gets a fallback. For shapeType 1, a touch left of the
                    // left handle grabs it and one right of the right handle grabs that handle;
                    // otherwise returning false refuses the gesture, so its further events are not
                    // delivered here.
                    touchTarget = getTouchTarget(touchX);
                    if (0 == touchTarget) {
                        if (shapeType == 1) {
                            if (leftHandleRect.right >= touchX
                                    || touchX >= rightHandleRect.left) {
                                if (touchX < leftHandleRect.left) {
                                    touchTarget = 1;
                                } else if (touchX > rightHandleRect.right) {
                                    touchTarget = 2;
                                } else {
                                    isDraggingProgress = false;
                                    return false;
                                }
                            }
                        } else if (shapeType == 2) {
                            // For shapeType 2, a touch at or left of the left handle's left edge
                            // refuses the gesture; other untargeted touches that pass the test,
                            // such as ones inside the selection, grab the left handle.
                            if (leftHandleRect.right >= touchX
                                    || touchX <= rightHandleRect.left) {
                                if (touchX <= leftHandleRect.left) {
                                    isDraggingProgress = false;
                                    return false;
                                } else {
                                    touchTarget = 1;
                                }
                            }
                        }
                    }
                    // Touching the handle that is already selected switches it back to the plain
                    // drawable through setHandle(handleNone) but still starts a handle drag; the
                    // first ACTION_MOVE selects it again.
                    if (1 == touchTarget) {
                        if (currentHandle == handleLeft) {
                            setHandle(handleNone);
                        } else {
                            setHandle(handleLeft);

                        }

                        isDraggingHandle = true;
                    } else if (2 == touchTarget) {
                        if (currentHandle == handleRight) {
                            setHandle(handleNone);
                        } else {
                            setHandle(handleRight);
                        }

                        isDraggingHandle = true;
                    } else if (3 == touchTarget) {
                        isDraggingProgress = true;
                        isDraggingHandle = false;
                        setHandle(handleNone);
                    }
                    // Receives the target code, including 0 when nothing was grabbed.
                    if (rangeListener != null) {
                        rangeListener.onPointerDown(touchTarget);
                    }
                } else {
                    // Non-move mode uses the shapeType 1 fallback whatever the shapeType. It
                    // records anchorMaxValue so every move slides from the window as it was at
                    // touch-down.
                    touchTarget = getTouchTarget(touchX);
                    if (0 == touchTarget) {
                        if (leftHandleRect.right >= touchX
                                || touchX >= rightHandleRect.left) {
                            if (touchX < leftHandleRect.left) {
                                touchTarget = 1;
                                isDraggingHandle = true;
                            } else if (touchX > rightHandleRect.right) {
                                touchTarget = 2;
                                isDraggingHandle = true;
                            } else {
                                isDraggingProgress = false;
                                return false;
                            }
                        }
                    } else if (touchTarget == 3) {
                        isDraggingProgress = true;
                        isDraggingHandle = false;
                    }
                    anchorMaxValue = selectedMaxValue;
                    // Both handles look selected for the whole gesture; onPressed receives the
                    // current start time cast to int.
                    selectHandleDrawables();
                    if (null != itemListener) {
                        itemListener.onPressed((int) selectedMinValue);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 表面位置超出边界 则抬起松手
                if (ev.getY() > getHeight()
                        || ev.getY() < minimumOffset
                        || ev.getX() < getLeft()
                        || ev.getX() > getRight()) {
                    // Leaving the view's bounds ends the drag. If an ItemListener is set, the
                    // window is committed from the right handle: the end time is read back from
                    // its x, the start becomes end minus itemDuration, and both go to
                    // onRangeReleased. Only isDraggingHandle is cleared, and touchTarget keeps its
                    // value.
                    if (itemListener != null) {
                        long maxTime = (long) ((rightHandleRect.left - handleWidth) / getSeekbarWith() * duration);
                        if (maxTime <= duration) {
                            selectedMinValue = maxTime - itemDuration;
                            itemListener.onRangeReleased(selectedMinValue, maxTime);
                        }
                    }
                    invalidate();
                    isDraggingHandle = false;
                    return false;
                }
                if (moveMode) {
                    if (0 != touchTarget) {
                        // The default mapping treats the pointer as a right-side time: x minus one
                        // handle width over the seekbar width. With 20px handles, seekbar width
                        // 960 and duration 10000, x 500 gives 5000.
                        long progressValue = (long) ((ev.getX() - handleWidth) / getSeekbarWith() * duration);
                        if (1 == touchTarget) {
                            // shapeType 2 reads the left handle without the handle offset and
                            // floors it at 0. The left time is then capped at selectedMaxValue
                            // minus minRangeGap, for example 4000 when the max is 5000 and the gap
                            // 1000; setMin turns any remaining negative value into 0.
                            if (shapeType == 2) {
                                progressValue = (long) (ev.getX() / getSeekbarWith() * duration);
                                if (progressValue < 0) {
                                    progressValue = 0;
                                }
                            }
                            if (progressValue > selectedMaxValue - minRangeGap) {
                                progressValue = selectedMaxValue - minRangeGap;
                            }
                            setHandle(1);
                            setMin(progressValue);
                            if (rangeListener != null) {
                                rangeListener.onProgress(progressValue);
                            }

                        } else if (2 == touchTarget) {
                            // shapeType 2 caps the right time at the duration here. In both shapes
                            // it is then raised to at least selectedMinValue plus minRangeGap, and
                            // setMax caps it at duration again.
                            if (shapeType == 2) {
                                progressValue = (long) ((ev.getX() - handleWidth) / getSeekbarWith() * duration);
                                if (progressValue > getDuration()) {
                                    progressValue = getDuration();
                                }
                            }
                            if (progressValue < selectedMinValue + minRangeGap) {
                                progressValue = selectedMinValue + minRangeGap;
                            }
                            setHandle(2);
                            setMax(progressValue);
                            if (rangeListener != null) {
                                rangeListener.onProgress(progressValue);
                            }
                        } else if (3 == touchTarget) {
                            // shapeType 1 moves the playhead only while the pointer maps strictly
                            // inside the selection; outside it, the event is ignored and the
                            // playhead stays put.
                            if (shapeType == 1) {
                                if (selectedMinValue < progressValue
                                        && progressValue < selectedMaxValue) {
                                    setProgress(progressValue);
                                    if (rangeListener != null) {
                                        rangeListener.onProgress(progressValue);
                                    }
                                }
                            } else if (shapeType == 2) {
                                // shapeType 2 maps without the handle offset and accepts only
                                // times outside the selection, the reverse of shapeType 1.
                                progressValue = (long) (ev.getX() / getSeekbarWith() * duration);
                                if (progressValue < selectedMinValue
                                        || progressValue > selectedMaxValue) {
                                    setProgress(progressValue);
                                    if (rangeListener != null) {
                                        rangeListener.onProgress(progressValue);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    selectHandleDrawables();
                    if (itemListener != null) {
                        // Dragging the playhead accepts times strictly inside the window, pins
                        // anything past the end to selectedMaxValue, and ignores times before the
                        // start.
                        if (touchTarget == 3) {
                            long progressValue = (long) ((ev.getX() - handleWidth) / getSeekbarWith() * duration);
                            if (selectedMinValue < progressValue
                                    && progressValue < selectedMaxValue) {
                                setProgress(progressValue);
                                itemListener.onProgressDragged(progressValue);
                            } else if (progressValue > selectedMaxValue) {
                                setProgress(selectedMaxValue);
                                itemListener.onProgressDragged(selectedMaxValue);
                            }
                        } else {
                            // In non-move mode the whole window slides. anchorMaxValue was saved
                            // on ACTION_DOWN, and it shifts by the drag distance converted to
                            // time. With seekbarWidth 960, duration 10000 and a drag of 96px, the
                            // shift is 96 / 960 * 10000 = 1000 ms.
                            double disX = ev.getX() - touchX;
                            long rangeGap = (long) (duration * (disX / getSeekbarWith()));
                            long altMaxValue = anchorMaxValue + rangeGap;
                            long altMinValue = altMaxValue - itemDuration;
                            // Sliding keeps the window length. A window starting before 0 is
                            // pinned to [0, itemDuration], and one ending past duration to
                            // [duration - itemDuration, duration]. With itemDuration 3000,
                            // anchorMaxValue 2000 and a shift of -1000, the raw window [-2000,
                            // 1000] becomes [0, 3000].
                            if (altMinValue < 0) {
                                altMinValue = 0;
                                altMaxValue = itemDuration;
                            } else if (altMaxValue > duration) {
                                altMaxValue = duration;
                                altMinValue = altMaxValue - itemDuration;
                            }
                            setSeekBarRangeValues(altMinValue, altMaxValue);
                            itemListener.onRangeDragged(altMinValue, altMaxValue);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both drag flags clear on up and on cancel, which hides the drag labels at the
                // next draw.
                isDraggingHandle = false;
                isDraggingProgress = false;

                if (moveMode) {
                    if (0 != touchTarget) {
                        // Reports the final range and playhead as read back from the rectangles,
                        // so the pixel rounding of setMin, setMax and setProgress is included. The
                        // playhead always uses the shapeType 1 mapping, its left edge minus one
                        // handle width.
                        long minTime = (long) (leftHandleRect.left / getSeekbarWith() * duration);
                        long maxTime = (long) ((rightHandleRect.left - handleWidth) / getSeekbarWith() * duration);
                        long playheadTime = (long) ((progressRect.left - handleWidth) / getSeekbarWith() * duration);
                        if (rangeListener != null) {
                            rangeListener.onRangeChanged(minTime, maxTime, playheadTime);
                        }
                    }
                } else {
                    // Commits the window after any gesture other than a playhead drag. The start
                    // is recomputed as the right handle's time minus itemDuration, and
                    // onRangeReleased runs only when that end time does not exceed duration.
                    if (itemListener != null && touchTarget != 3) {
                        long maxTime = (long) ((rightHandleRect.left - handleWidth) / getSeekbarWith() * duration);
                        if (maxTime <= duration) {
                            selectedMinValue = maxTime - itemDuration;
                            itemListener.onRangeReleased(selectedMinValue, maxTime);
                        }
                    }
                }

                invalidate();
                // Cleared so the next gesture starts with no target.
                touchTarget = 0;
                break;
            default:
                break;
        }
        // Every gesture that reaches here is consumed; only the refusals above return false.
        return true;
    }

    public void setDuration(long videoDuration) {
        // The selection's end becomes the whole duration, but no rectangle moves; the handles
        // follow only after setMax, setMin or setSeekBarRangeValues.
        duration = videoDuration;
        selectedMaxValue = videoDuration;
        invalidate();
    }

    public void setHandle(int type) {
        // The same value returns at once, so drawables replaced elsewhere stay as they are.
        // Otherwise only the chosen handle gets its selected drawable and activeHandle follows;
        // any value other than 1 or 2 clears both.
        if (currentHandle == type) {
            return;
        }
        currentHandle = type;
        if (type == handleLeft) {
            activeHandle = handleLeft;
            rightHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right);
            leftHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left_selected);
        } else if (type == handleRight) {
            activeHandle = handleRight;
            rightHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right_selected);
            leftHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left);
        } else {
            activeHandle = handleNone;
            rightHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_right);
            leftHandleDrawable = resources.getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_seekbar_hand_left);
        }

    }

    public void setHighLights(int[] highLights) {
        this.highLights = highLights;
        invalidate();
    }

    public void setItemDuration(int time) {
        // Negative lengths become 0. The window keeps its start and changes its end; if the end
        // would pass duration, the window is moved to end at duration. With duration 10000, start
        // 8000 and length 3000 it becomes [7000, 10000]. A length above duration gives a negative
        // start, which setMin turns into 0.
        itemDuration = Math.max(0, time);
        long minValue = getSelectedMinValue();
        long maxValue = (int) (itemDuration + minValue);
        if (maxValue <= duration) {
            setSeekBarRangeValues(minValue, maxValue);
        } else {
            setSeekBarRangeValues(duration - itemDuration, duration);
        }
    }

    public void setItemVideo(TrimRangeSeekbarPlus.ItemListener itemListener) {
        // Stores the ItemListener used in non-move mode and on out-of-bounds releases;
        // onDetachedFromWindow clears it again.
        this.itemListener = itemListener;
    }

    public void setMax(long value) {
        // Values above duration are capped, but lower values are not checked. The right handle's
        // left edge sits one handle width past the mapped time, for example 20 + 960 * 7500 /
        // 10000 = 740. The playhead then moves to the new end.
        selectedMaxValue = value > duration ? duration : value;
        int greenOffsetx = (int) (handleWidth + getSeekbarWith()
                * selectedMaxValue / duration);
        rightHandleRect.set(greenOffsetx, trackTop, greenOffsetx + handleWidth,
                trackBottom);
        trackRect.set(trackRect.left, trackTop, rightHandleRect.right,
                trackBottom);
        setProgress(selectedMaxValue);
    }

    public void setMin(long value) {
        // trackBottom is still 0 before the first layout or draw, so the bounds are computed here
        // to give the handle a height.
        if (trackBottom == 0) {
            updateTrackBounds();
        }
        // A value above selectedMaxValue or below 0 resets the start to 0 instead of clamping to
        // the nearer bound, so 6000 with a max of 5000 becomes 0. The left handle's left edge is
        // the mapped time with no handle offset.
        selectedMinValue = value > selectedMaxValue || value < 0 ? 0 : value;
        int offsetx = (int) (getSeekbarWith() * selectedMinValue / duration);
        leftHandleRect.set(offsetx, trackTop, offsetx + handleWidth,
                trackBottom);
        trackRect.set(leftHandleRect.left, trackTop, trackRect.right,
                trackBottom);

        // Like setMax, this moves the playhead, here to the new start.
        setProgress(selectedMinValue);
    }

    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
        // Leaving move mode loads the trim line that onDraw paints in place of the handles.
        if (!moveMode) {
            trimLineDrawable = resources
                    .getDrawable(com.bribeza.video.veimpl.R.drawable.vepub_trim_line);
        }
        updateTrackBounds();
    }

    public void setOnRangSeekBarChangeListener(
            RangSeekBarBase.RangeSeekListener listener) {
        rangeListener = listener;
    }

    public void setProgress(long value) {
        // Without a positive duration the rectangle stays put, though a redraw is still requested.
        // The x offset depends on mode and shape: one handle width for shapeType 1; for shapeType
        // 2, none at or before the start and two handle widths after it; half a handle width in
        // non-move mode. With 20px handles, seekbar width 960 and duration 10000, the value 5000
        // maps to 500 in shapeType 1.
        if (duration > 0) {
            int progressValue = 0;
            if (moveMode) {
                if (shapeType == 1) {
                    progressValue = (int) (handleWidth + (value + 0.0d)
                            / duration * getSeekbarWith());
                } else if (shapeType == 2) {
                    if (value <= selectedMinValue) {
                        progressValue = (int) ((value + 0.0d) / duration
                                * getSeekbarWith());
                    } else {
                        progressValue = (int) (handleWidth * 2 + (value + 0.0d)
                                / duration * getSeekbarWith());
                    }
                }
            } else {
                progressValue = (int) (handleWidth / 2 + (value + 0.0d)
                        / duration * getSeekbarWith());
            }
            progressRect.set(progressValue, trackTop, progressValue
                    + progressWidth, trackBottom);
        }
        invalidate();
    }

    public void setSeekBarRangeValues(long minValue, long maxValue) {
        // Max is set before min so that setMin checks against the new max; because setMin runs
        // last, the playhead ends at the start of the range.
        setMax(maxValue);
        setMin(minValue);
    }

    public void setShaowType(int shaowType) {
        this.shapeType = shaowType;
    }

    /**
     * Callbacks for non-move mode: press, window slide, window commit and playhead drag, with
     * times in duration units. onRangeReleased also fires when the pointer leaves the view during
     * a drag.
     */
    public interface ItemListener {
        void onPressed(int selectedMinValue);

        void onRangeDragged(long min, long max);

        void onRangeReleased(long min, long max);

        void onProgressDragged(long playheadTime);
    }
}

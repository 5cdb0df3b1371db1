/*
 * Horizontal list that stretches its drawing when dragged past its first or last item and springs
 * back after release. onInterceptTouchEvent passes each event to handleTouchDown, which on a press
 * during the spring-back stops the animation and resumes the pull. onTouchEvent passes each event
 * to handleTouch, which adds finger movement to overscrollOffset while an edge is reached and
 * starts settleAnimation on release. draw scales the canvas horizontally by that offset.
 * overscrollState links the three: idle, pulling at the start, pulling at the end, or settling.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ElasticListView extends RecyclerView {
    public static final int STATE_IDLE = 0;     // 列表静止，无拉伸
    public static final int STATE_PULL_START = 1;  // 列表起始端正在被拉伸
    public static final int STATE_PULL_END = 2; // 列表末端正在被拉伸
    public static final int STATE_SETTLING = 3; // 放手后正在回弹

    /**
     * Positive while the start is pulled (finger moving right) and negative while the end is
     * pulled.
     */
    public float overscrollOffset; // 移动的距离
    public int overscrollState = STATE_IDLE; // 当前的状态

    public int activePointerId = -1; // 当前的手指触摸ID
    public boolean notAtStart = false; // 列表是否不在起始位置
    public boolean notAtEnd = false;  // 列表是否不在末尾位置
    public float lastX;   // 上一次的x位置

    /**
     * Offset at release; the settle animation scales it down to zero.
     */
    public float startOffset; // 放手的时候列表的偏移量

    public Animation settleAnimation; // 列表放手的动画
    public Interpolator interpolator; // 余弦插值器

    public ElasticListView(Context context) {
        this(context, null);
    }

    public ElasticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context, attrs);
    }

    public boolean isOverscrolling() {
        return (overscrollState == STATE_PULL_START || overscrollState == STATE_PULL_END);
    }

    public void initAnimation(Context context, AttributeSet attrs){
        // 设置OVER_SCROLL_ALWAYS
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // 实现动画
        settleAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The interpolator maps time to cos(t·π/2), from 1 down to 0, so the offset
                // shrinks from startOffset to 0 over 300 ms. For example, at half time cos(π/4) ≈
                // 0.707, so an offset of 100 becomes about 70.7.
                overscrollOffset = startOffset * interpolatedTime;
                // At the end the cosine is only near zero, not exactly zero, so the offset is
                // forced to 0 and the state to idle so that draw takes its plain path again.
                if (hasEnded()) {
                    overscrollOffset = 0;
                    overscrollState = STATE_IDLE;
                }
                // The animation only changes fields and not the view's transform, so a redraw is
                // needed for draw to apply the new offset.
                invalidate();
            }
        };
        // 从1到0的余弦函数
        interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) Math.cos(input * Math.PI / 2);
            }
        };
        settleAnimation.setInterpolator(interpolator);
        settleAnimation.setDuration(300);
    }

    public boolean handleTouchDown(MotionEvent ev) {
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            activePointerId = ev.getPointerId(0);
            // A press during spring-back either finishes it, when the offset is already 0, or
            // freezes the stretch where it is. The state then returns to the pull matching the
            // sign of the offset, so the next moves continue from there. Returning true lets
            // onInterceptTouchEvent take the gesture from child views.
            if (overscrollState == STATE_SETTLING) {
                // 如果在动画过程中，并且已到达最终位置了
                if (overscrollOffset == 0) {
                    overscrollState = STATE_IDLE;
                    invalidate();
                } else {
                    // clearAnimation()终止动画
                    this.clearAnimation();
                    overscrollState = overscrollOffset > 0 ? STATE_PULL_START : STATE_PULL_END;
                    invalidate();
                }
            }
        }
        return isOverscrolling();
    }

    /**
     * A true result skips RecyclerView's own scrolling for this event, so the list does not scroll
     * while it is stretched.
     */
    public boolean handleTouch(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: break;
            case MotionEvent.ACTION_POINTER_DOWN:
                int newIndex = MotionEventCompat.getActionIndex(ev);
                lastX = ev.getX(newIndex);
                activePointerId = ev.getPointerId(newIndex);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a non-zero stretch needs to animate back.
                if (overscrollOffset != 0) {
                    startOffset = overscrollOffset;
                    startAnimation(settleAnimation);
                    overscrollState = STATE_SETTLING;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                // onPointerUp may have switched activePointerId, so lastX is read again from that
                // pointer. Otherwise the next move would measure its delta against the lifted
                // finger.
                lastX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX(ev.findPointerIndex(activePointerId));
                float deltaX = (currentX - lastX);
                lastX = currentX;
                if (!isOverscrolling()) {
                    // Content width minus visible width. If it is 0 the content fits, and both
                    // edges count as reached. With a range of 500 and an offset of 0, notAtStart
                    // is false and notAtEnd is true, so a drag to the right (deltaX > 0) starts
                    // PULL_START.
                    int scrollRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
                    if (scrollRange == 0) {
                        notAtStart = false;
                        notAtEnd = false;
                    } else {
                        int scrollOffset = computeHorizontalScrollOffset();
                        notAtStart = scrollOffset > 0;
                        notAtEnd = scrollOffset < scrollRange;
                    }
                    if (notAtStart && notAtEnd) {
                        break;
                    }
                    if (!notAtStart && deltaX > 0) {
                        overscrollState = STATE_PULL_START;
                    }
                    if (!notAtEnd && deltaX < 0) {
                        overscrollState = STATE_PULL_END;
                    }
                }
                if (isOverscrolling()) {
                    // Raw finger deltas add up. If the offset crosses back past zero, the pull
                    // ends and normal scrolling resumes on the next move.
                    overscrollOffset += deltaX;
                    if ((overscrollState == STATE_PULL_START && overscrollOffset < 0) || (overscrollState == STATE_PULL_END && overscrollOffset > 0)) {
                        overscrollState = STATE_IDLE;
                        overscrollOffset = 0;
                    }
                    invalidate();
                }
                break;
        }
        return isOverscrolling();
    }

    /**
     * When the tracked finger lifts, tracking moves to pointer index 1, or to 0 if index 0 lifted.
     */
    public void onPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // pick a new pointer to pick up the slack:
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (handleTouchDown(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (handleTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        if (overscrollState == STATE_IDLE) {
            super.draw(canvas);
            return;
        }
        final int saveCount = canvas.save();
        final int width = getWidth();
        // Width 1000 and offset 200 give zoomX = 1 + 0.2·0.3 = 1.06. The pivot is the left edge
        // for a start pull and the right edge for an end pull, so the pulled edge stays fixed.
        float zoomX = 1 + Math.abs(overscrollOffset) / width * 0.3f;
        float pivotX = overscrollOffset >= 0 ? 0 : width;
        canvas.scale(zoomX, 1, pivotX, 0);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

}

/*
 * Lets a horizontally scrolling child pull a trailing foot view into sight once the child can't
 * scroll further right, and springs back when the gesture stops. As a nested scrolling parent for
 * the horizontal axis only, it scrolls itself by touch drags in onNestedPreScroll, revealing the
 * second child, whose width onMeasure adds to its own. Every scrollTo, whether from a drag or from
 * the reset animation, passes the offset to that foot so it can restyle its arrow. Pulling to nine
 * tenths of the foot width starts the spring-back and fires the debounced jump callback.
 */
package com.video.music.editor.maker.ui.view.nested;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.bribeza.video.veimpl.util.MiscUtils;

/**
 * 分类列表嵌套滚动控件
 */
public class NestedCategoryLayout extends LinearLayout implements NestedScrollingParent, NestedScrollingParent2 {
    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);

    /**
     * Taken from the second child in onFinishInflate; it stays null with fewer children, and then
     * scrollTo passes nothing on.
     */
    private NestedFootLayout nestedFootLayout;

    /**
     * Foot width, refreshed by every onMeasure; rightward pulls are only taken while the scroll
     * offset is below it.
     */
    private int itemFootWidth = 0;

    private int maxScrollWidth = 0;

    /**
     * Touches are only dispatched while true; both animator end paths and onStopNestedScroll set
     * it back to true.
     */
    private boolean scrollEnable = true;

    // 滚动到末端时的跳转回调
    private Runnable jumpListener = null;

    // 用于跳转回调的防抖
    private long lastTime = 0;

    public NestedCategoryLayout(Context context) {
        super(context);
    }

    public NestedCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the callback and vibrates only when more than 800 ms have passed since the previous
     * call. lastTime is updated even when a call is suppressed, so calls at 0, 500 and 1000 ms
     * fire only the first; the very first call fires because lastTime starts at 0.
     */
    private void callListener() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastTime > 800 && jumpListener != null) {
            MiscUtils.vibrate(getContext());
            jumpListener.run();
        }
        lastTime = curTime;
    }

    // 用于滚动自动复位和启动跳转的动画处理
    private ValueAnimator valueAnimator = null;
    /**
     * Animates the offset back to 0 over 200 ms, decelerating. It returns at once when nothing is
     * scrolled and does nothing while a run has already started, so calling it on every pre-scroll
     * event doesn't restart it. The animator is created lazily, and again after a detach nulls it.
     */
    private void startAnim(){
        if (getScrollX() <= 0) {
            return;
        }

        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
        }

        if (!valueAnimator.isStarted() && !valueAnimator.isRunning()){
            valueAnimator.setIntValues(getScrollX(), 0);//设置值
            valueAnimator.setDuration(200);//设置动画时长
            valueAnimator.setInterpolator(new DecelerateInterpolator());//设置插值器
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int mValue = (int) valueAnimator.getAnimatedValue();//获取动画过程中的值
                    // Goes through the overridden scrollTo, so the foot's arrow follows the
                    // spring-back.
                    scrollTo(mValue, 0);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    scrollEnable = true;

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    scrollEnable = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();//开始执行动画
        }
    }

    // 不可滚动时拦截触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means neither this layout nor its children receive the event.
        if (!scrollEnable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling stops scrollTo calls on a detached view; nulling the animator and callback
        // makes a later attach start fresh, with no callback until setJumpListener is called
        // again.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = null;

        jumpListener = null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 尾部布局位于第二个位置
        if (getChildCount() >= 2) {
            // The cast requires the second child to be a NestedFootLayout.
            nestedFootLayout = (NestedFootLayout) getChildAt(1);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View view = getChildAt(1); // 嵌套滚动尾部布局
        setMeasuredDimension(getMeasuredWidth() + view.getMeasuredWidth(), getMeasuredHeight());
        itemFootWidth = view.getMeasuredWidth();
        // Integer math: a 200 px foot gives 180, a 95 px foot gives 855 / 10 = 85.
        maxScrollWidth = itemFootWidth * 9 / 10;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return axes == ViewCompat.SCROLL_AXIS_HORIZONTAL;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        helper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Non-touch (fling) pre-scrolls are ignored, so only a finger drag can pull out the foot.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }

        // 是否已滚动到右侧底部
        boolean hasScrollToRight = !target.canScrollHorizontally(1);
        // 当前自身滚动的距离
        int currScrollX = getScrollX();

        // Rightward drags are taken only when the target can't scroll right and the foot isn't
        // fully out. Leftward drags are taken whenever this layout is scrolled, before the target
        // moves.
        boolean willScrollToRight = dx > 0 && currScrollX < itemFootWidth && hasScrollToRight;
        boolean willScrollToLeft = dx < 0 && currScrollX > 0;
        if (willScrollToRight) {
            // Past the threshold dx is left unconsumed, so the pull stops while the spring-back
            // and jump start. Below it all of dx is consumed, which can overshoot: at 170 of 180,
            // a dx of 30 reaches 200.
            if (currScrollX >= maxScrollWidth) {
                startAnim();
                callListener();
            } else {
                scrollBy(dx, 0);
                consumed[0] = dx;
            }
        } else if (willScrollToLeft) {
            // Keeps the offset from going below 0: at 20 with dx -50, this layout takes -20 and
            // leaves -30 for the target.
            if ((currScrollX + dx) < 0) {
                dx = -currScrollX;
            }
            scrollBy(dx, 0);
            consumed[0] = dx;
        }
    }

    /**
     * Remainders after the target scrolls are ignored; all pulling happens in onNestedPreScroll.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        helper.onStopNestedScroll(target, type);
        startAnim();
        scrollEnable = true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy also routes here, so the foot sees every offset change.
        super.scrollTo(x, y);
        if (nestedFootLayout != null) {
            nestedFootLayout.updateScroll(x);
        }
    }

    public void setJumpListener(Runnable listener) {
        jumpListener = listener;
    }
}

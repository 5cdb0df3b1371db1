/*
 * A horizontal scroll view for a timeline that converts between scroll offset and time using
 * setDuration and setLineWidth, and tells listeners about touches, scrolling and scroll ends.
 * computeScroll watches the offset and debounces through mHandler. Each change reposts a 400 ms
 * runnable that sends onScrollEnd to the added listeners, and end() reposts a 200 ms runnable that
 * sends the final position to the single scroll-view listener. mAppScroll marks whether movement
 * came from code or from a touch. beforce gates both the scroll callbacks and touch dispatch:
 * resetForce clears it and the next ACTION_DOWN sets it again.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class TimeHorizontalScrollView extends HorizontalScrollView {
    private int mLastScrollX;
    private boolean isMoved;
    private static final int TOUCH_SLOP = 10;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    public ScrollListener mScrollViewListener;
    public ViewTouchListener mViewTouchListener;
    private boolean mIsScrolling;
    private boolean mAppScroll = true;
    /**
     * Runs 400 ms after the last offset change seen by computeScroll. Resetting mAppScroll to true
     * makes later movement count as app-driven until a touch clears it.
     */
    private Runnable mScrollEndedRunnable = new Runnable() {
        @Override
        public void run() {
            mIsScrolling = false;
            //回调，可能是拖动结束，可能是滚动结束
            for (ScrollListener mScrollListener : mScrollListenerList) {
                mScrollListener.onScrollEnd(TimeHorizontalScrollView.this, getScrollX(), getScrollY(), mAppScroll);
            }
            mAppScroll = true;
        }

    };
    private int mLongdownX = 0;
    private boolean beforce = false;
    private float mDownX = 0;
    private float mUpX = -1;
    public boolean isMove = false;
    private boolean mIsIntercept = false;
    private int mduration = 0;
    private double mLineWidth = 1;
    /**
     * Posted by end() 200 ms after a change while mFingerScroll is false; it sends the offset with
     * isEnd true.
     */
    private Runnable mScrollEndedRunnables = new Runnable() {
        @Override
        public void run() {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollPosition(getScrollX(), mFingerScroll, true);
            }
        }
    };
    private boolean mFingerScroll = false;
    private final List<ScrollListener> mScrollListenerList = new ArrayList<ScrollListener>();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private final Handler mHandler = new Handler();

    public TimeHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void end() {
        // Removing first leaves only one pending report, so only the last change in a burst is
        // delivered.
        mHandler.removeCallbacks(mScrollEndedRunnables);
        if (!mFingerScroll) {
            mHandler.postDelayed(mScrollEndedRunnables, 200);
        }
    }

    public void addScrollListener(ScrollListener scrollListener) {
        mScrollListenerList.add(scrollListener);
    }

    public void appScrollBy(int x, boolean animation) {
        mAppScroll = true;
        if (animation) {
            this.smoothScrollBy(x, 0);
        } else {
            this.scrollBy(x, 0);
        }
    }

    public void appScrollTo(int x, boolean animation) {
        if (getScrollX() != x) {
            mAppScroll = true;
            if (animation) {
                this.smoothScrollTo(x, 0);
            } else {
                this.scrollTo(x, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollX = getScrollX();
        // Acts only when the offset differs from the last call. The first change only sets
        // mIsScrolling, so onScrolling starts with the second change.
        if (mLastScrollX != scrollX) {
            mLastScrollX = scrollX;
            if (!isMoved && Math.abs(mLongdownX - scrollX) > TOUCH_SLOP)
                isMoved = true;
            mHandler.removeCallbacks(mScrollEndedRunnable);
            if (!beforce) {
                mHandler.postDelayed(mScrollEndedRunnable, 400);
                int scrollY = getScrollY();
                if (mIsScrolling) {
                    for (ScrollListener mScrollListener : mScrollListenerList) {
                        mScrollListener.onScrolling(this, scrollX, scrollY, mAppScroll);
                    }
                } else {
                    mIsScrolling = true;
                }
            }
            appScrollTo(scrollX, true);
            end();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture turns beforce back on and runs the down handling in onTouchEvent before
        // the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            beforce = true;
            onTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsIntercept = false;
        }
        // While beforce is false the base dispatch is skipped and the event is dropped.
        return beforce && super.dispatchTouchEvent(ev);
    }

    public int getProgress() {
        // Converts pixels to time. With duration 10000 and line width 2000, an offset of 500 gives
        // 2500. mLineWidth starts at 1, so this never divides by zero.
        return (int) ((getScrollX() * (mduration / mLineWidth)));
    }

    public int getScrollX(int time) {
        // Inverse of getProgress: 2500 with the numbers above gives 500. With duration 0 the
        // double division yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        return (int) (time * mLineWidth / mduration);
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(event);
        }
        // The flag replaces the base class decision, so taking touches from children depends only
        // on setIntercept. dispatchTouchEvent clears the flag at the end of each gesture.
        return mIsIntercept;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            // Reports every offset change with isEnd false; mFingerScroll tells a drag from other
            // movement.
            mScrollViewListener.onScrollPosition(l, mFingerScroll, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (mViewTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                mFingerScroll = true;
                beforce = true;
                mLongdownX = (int) ev.getX();
                mDownX = ev.getX();
                mViewTouchListener.onActionDown();
                mAppScroll = false;
                isMove = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (beforce) {
                    beforce = true;
                    mLongdownX = (int) ev.getX();
                    mViewTouchListener.onActionMove();
                    mAppScroll = false;
                    isMove = false;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (beforce) {
                    mFingerScroll = false;
                    mUpX = ev.getX();
                    // isMove is true only when the finger lifts at exactly the x where it went
                    // down.
                    if (mDownX == mUpX) {
                        isMove = true;
                    } else {
                        isMove = false;
                    }
                    mViewTouchListener.onActionUp();
                    mLongdownX = (int) ev.getX();
                }
            }
        }

        // onTouchDown reaches every added listener whether or not a view touch listener is set.
        if (action == MotionEvent.ACTION_DOWN) {
            for (ScrollListener mScrollListener : mScrollListenerList) {
                mScrollListener.onTouchDown(this, getScrollX(), getScrollY(), false);
            }
        }
        if (mScaleDetector != null) {
            mScaleDetector.onTouchEvent(ev);
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void removeScrollListener(ScrollListener scrollListener) {
        mScrollListenerList.remove(scrollListener);
    }

    public void resetForce() {
        beforce = false;
        // Forces the next computeScroll, reached through the redraw that invalidate requests, to
        // see a change even if the offset has not moved. With beforce false, that pass skips the
        // end and scrolling callbacks, and touches stay blocked until the next down.
        mLastScrollX--;
        invalidate();
    }

    public void setDuration(int duration) {
        mduration = duration;
    }

    public void setGestureDetector(GestureDetector.SimpleOnGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), listener);
    }

    public void setIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    public void setLineWidth(int width) {
        mLineWidth = width + 0.0;
    }

    public void setProgress(int progress) {
        // Uses the same mapping as getScrollX(int); the animated scroll does nothing if the view
        // is already at that offset.
        double scrollX = progress * mLineWidth / mduration;
        appScrollTo((int) scrollX, true);
    }

    public void setScaleListener(ScaleGestureDetector.SimpleOnScaleGestureListener listener) {
        mScaleDetector = new ScaleGestureDetector(getContext(), listener);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        mScrollViewListener = scrollListener;
    }

    public void setViewTouchListener(ViewTouchListener viewTouchListener) {
        mViewTouchListener = viewTouchListener;
    }
}

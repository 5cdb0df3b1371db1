/*
 * Turns two-finger pinches over this layout and its children into zoom callbacks.
 * onInterceptTouchEvent passes any two-pointer event to onTouchEvent. That method starts a zoom
 * when the second finger lands, reports the ratio of the starting finger distance to the current
 * one as the fingers move, and ends the zoom when one finger lifts. mStartLen and mDown carry the
 * gesture state between events, and nothing is reported unless a ZoomListener is set.
 */
package com.bribeza.video.veimpl.ui.view.thumbNail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EditZoomRelativeLayout extends RelativeLayout {
    private String TAG = "EditZoomRelativeLayout";
    private double mStartLen;
    private ZoomListener mListener;

    private boolean mDown = false;

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the straight-line distance between the first two pointers, or 0 when fewer than two
     * are down or an index lookup fails.
     */
    private double getDistance(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            int x0Id = event.findPointerIndex(event.getPointerId(0));
            int x1Id = event.findPointerIndex(event.getPointerId(1));
            if (x0Id != -1 && x1Id != -1) {
                double dx = Math.abs(event.getX(x0Id) - event.getX(x1Id));
                double dy = Math.abs(event.getY(x0Id) - event.getY(x1Id));
                return Math.sqrt(dx * dx + dy * dy);
            }
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming a two-pointer event takes the gesture from the children, so a pinch over a
        // child still zooms. The pointer-up that ends a pinch returns false and is not claimed.
        if (ev.getPointerCount() == 2) {
            return onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        double temp = 0;
        int action = event.getAction();
        if (count == 2 && mListener != null) { //多点触控
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mDown = true;
                    mListener.onZoomStart();
                    mStartLen = getDistance(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (mDown) {
                        mListener.onZoomEnd();
                        mDown = false;
                        performClick();
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    temp = getDistance(event);
                    // Changes of 20 pixels or less are ignored. The ratio is taken against the
                    // starting distance, not the last move: a start of 200 and a current 250 give
                    // 0.8, so spreading the fingers gives values below 1.
                    if (Math.abs(mStartLen - temp) > 20) {
                        if (mDown) {
                            double percent = mStartLen / temp;
                            mListener.onZoom(percent);
                        }
                    }
                    break;
            }
            return true;
        }

        // Every event that reaches this point is consumed, including single-finger ones.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setListener(ZoomListener listener) {
        this.mListener = listener;
    }

    public interface ZoomListener {
        void onZoom(double percent);

        void onZoomStart();

        void onZoomEnd();
    }
}

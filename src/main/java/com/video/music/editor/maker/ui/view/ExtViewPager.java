/*
 * Pager whose swiping can be switched off. While noScroll is set, both touch hooks return false,
 * so the pager neither intercepts nor consumes touches and they reach its children or parent.
 */
package com.video.music.editor.maker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ExtViewPager extends ViewPager {

    /**
     * Static, so one flag covers every pager instance. Constructing any pager resets it to false
     * for all of them.
     */
    public static boolean noScroll ;
    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        noScroll = false ;
    }

    public static void setNoScroll(boolean noScroll) {
        ExtViewPager.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll) return false ;
        else return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(arg0);
    }
}

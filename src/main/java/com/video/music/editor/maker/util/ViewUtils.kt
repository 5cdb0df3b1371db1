/*
 * Helpers that change a view's visibility, alpha and padding in place; the press effect works by
 * replacing the view's touch listener.
 */
package com.video.music.editor.maker.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.BarUtils

object ViewUtils {

    private const val PRESSED_ALPHA = 0.6f

    fun isFastClick(view: View): Boolean = view.isThrottled()

    fun setVisible(view: View, visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden view frees its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Dims the view while it is pressed; false takes the effect off.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickEffect(view: View, enable: Boolean) {
        if (!enable) {
            // Clearing the touch listener also removes any other touch listener set on the view.
            view.setOnTouchListener(null)
            view.alpha = 1f
            return
        }
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = PRESSED_ALPHA
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // Returning false leaves the event to the view, so clicks and long clicks still work.
            false
        }
    }
}

/**
 * Gives the view a top padding of the status bar height (or takes it off), for bars drawn under a
 * transparent status bar.
 */
fun View.setStatusBarPadding(enable: Boolean) {
    setPadding(paddingLeft, if (enable) BarUtils.getStatusBarHeight() else 0, paddingRight, paddingBottom)
}

/*
 * Checks that GlTouchView reports exactly one double tap when the second tap carries a move before
 * its up. Events go straight to onTouchEvent, and the listener counts only onDoubleTap.
 */
package com.video.music.editor.maker.ui.view

import android.app.Application
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlTouchViewTest {
    @Test
    fun aDoubleTapWithAMoveInTheSecondTapReportsOneDoubleTap() {
        val view = GlTouchView(RuntimeEnvironment.getApplication(), null)
        var doubleTaps = 0
        view.setViewHandler(object : GlTouchView.SwipeListener {
            override fun onSwipeStart(forward: Boolean, progress: Double) {}
            override fun onSwipeProgress(forward: Boolean, progress: Double) {}
            override fun onSwipeEnd() {}
            override fun onSeekProgress(forward: Boolean, progress: Double) {}
            override fun onSeekEnd() {}
            override fun onDoubleTap(e: MotionEvent) { doubleTaps++ }
            override fun onSingleTapUp(e: MotionEvent) {}
            override fun onFlingLeft() {}
            override fun onFlingRight() {}
        })
        // The first tap is 0 to 50 ms, and the second goes down at 150 ms, moves at 170 ms and
        // lifts at 200 ms, all at the same point.
        val taps = arrayOf(
            0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP,
            150L to MotionEvent.ACTION_DOWN, 170L to MotionEvent.ACTION_MOVE, 200L to MotionEvent.ACTION_UP
        )
        for ((time, action) in taps) {
            // Each event's down time is the start of its own gesture, 0 ms for the first tap and
            // 150 ms for the second, so the second tap reads as a new gesture.
            val event = MotionEvent.obtain(if (time < 150L) 0L else 150L, time, action, 100f, 100f, 0)
            view.onTouchEvent(event)
            event.recycle()
        }
        assertEquals(1, doubleTaps)
    }
}

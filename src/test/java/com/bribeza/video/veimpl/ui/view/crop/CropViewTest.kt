/*
 * Drives CropView with synthetic touches. It checks that applyAspect fits a square into the crop,
 * that drags move the box only after setCanMove(true), and that a drag is clamped to the frame. It
 * also checks that a tap with no movement reports a click instead of a move. The listener counts
 * callbacks so the test can tell drags from taps.
 */
package com.bribeza.video.veimpl.ui.view.crop

import android.app.Application
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropViewTest {

    /**
     * Down time and event time are the same instant; events go straight to onTouchEvent, with no
     * dispatch through a parent.
     */
    private fun touch(view: CropView, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    @Test
    fun boxKeepsItsRatioMovesInsideTheFrameAndTapClicks() {
        val view = CropView(RuntimeEnvironment.getApplication())
        // A 1000x500 frame shown in a 200x100 view: one view pixel is five frame pixels.
        view.layout(0, 0, 200, 100)
        var moves = 0
        var clicks = 0
        view.setIcropListener(object : CropView.ICropListener {
            override fun onMove() { moves++ }
            override fun onClick() { clicks++ }
        })
        view.initialize(RectF(100f, 0f, 700f, 400f), RectF(0f, 0f, 1000f, 500f), 0)
        view.applyAspect(1f, 1f)
        // A 1:1 aspect on the 600x400 crop keeps the 400 height and centres a 400-wide square on x
        // = (100 + 700) / 2 = 400, giving 200..600.
        assertEquals(RectF(200f, 0f, 600f, 400f), view.getCrop())

        // Not movable yet: a drag changes nothing.
        touch(view, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(view, MotionEvent.ACTION_MOVE, 150f, 90f)
        touch(view, MotionEvent.ACTION_UP, 150f, 90f)
        assertEquals(RectF(200f, 0f, 600f, 400f), view.getCrop())

        // A drag far to the right and down stops at the frame's edges.
        view.setCanMove(true)
        touch(view, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(view, MotionEvent.ACTION_MOVE, 190f, 95f)
        touch(view, MotionEvent.ACTION_UP, 190f, 95f)
        // The drag of 140 by 45 view pixels is 700 by 225 frame pixels and would put the box at
        // 900..1300, 225..625. It is stopped with its right and bottom edges on the 1000x500
        // frame, so the box becomes 600..1000, 100..500.
        assertEquals(RectF(600f, 100f, 1000f, 500f), view.getCrop())
        assertEquals(1, moves)
        assertEquals(0, clicks)

        // A down and up at the same point, with no move between them, counts as a click and leaves
        // the move count at one.
        touch(view, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(view, MotionEvent.ACTION_UP, 50f, 50f)
        assertEquals(1, clicks)
    }
}

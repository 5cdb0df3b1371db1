/*
 * Checks two guide overlays laid over an activity's decor view. They pass a tap inside the target
 * view's rect to the click listener and ignore taps outside it. They leave the decor view through
 * hide(), or through an outside tap when outside taps are allowed. setUpTarget places a 200x100
 * target at margins 50 and 300 inside a FrameLayout content view. tap sends a DOWN then an UP at
 * one point straight to the overlay's dispatchTouchEvent.
 */
package com.video.music.editor.maker.ui.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideViewTest {
    /**
     * The idle lets layout place the target, so getLocationInWindow returns its real position.
     */
    private fun setUpTarget(): Pair<Activity, View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(target, FrameLayout.LayoutParams(200, 100).apply { leftMargin = 50; topMargin = 300 })
        })
        shadowOf(Looper.getMainLooper()).idle()
        return activity to target
    }

    private fun GuideView.tap(x: Float, y: Float) {
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share down time and event time 0 with no meta state, and each is
            // recycled after dispatch.
            val event = MotionEvent.obtain(0L, 0L, action, x, y, 0)
            dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun withContainOnlyATapOnTheTargetRunsTheClickAndHideTakesTheOverlayOff() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(target, FrameLayout.LayoutParams(200, 100).apply { leftMargin = 50; topMargin = 300 })
        })
        shadowOf(Looper.getMainLooper()).idle()

        var clicks = 0
        val guide = GuideView(activity)
        guide.setTargetView(target)
        guide.setContain(true)
        guide.setOnclickListener { clicks++ }
        // setClickInfo is called only after the target, the contain flag and the listener are all
        // set.
        guide.setClickInfo()
        guide.show()
        shadowOf(Looper.getMainLooper()).idle()
        // show() attaches the overlay straight to the activity's decor view.
        assertSame(activity.window.decorView, guide.parent)

        val location = IntArray(2)
        target.getLocationInWindow(location)
        // A tap 10 px in from the left edge but 50 px above the target's top lies outside its
        // rect, so no click is counted.
        guide.tap(location[0] + 10f, location[1] - 50f)
        assertEquals(0, clicks)
        // The point (100, 50) from the target's top-left corner is the centre of the 200x100
        // target, so this tap counts one click.
        guide.tap(location[0] + 100f, location[1] + 50f)
        assertEquals(1, clicks)

        // hide() detaches the overlay without any looper idling.
        guide.hide()
        assertNull(guide.parent)
    }

    @Test
    fun theTouchGuideClicksOnTheTargetAndAnOutsideTapDismissesIt() {
        val (activity, target) = setUpTarget()
        var clicks = 0
        var dismissals = 0
        val guide = GuideTouchView.Builder(activity)
            .setTargetView(target)
            .setContain(true)
            .setOnclickListener { clicks++ }
            .build()
        // The dismiss listener is set on the built view rather than through the builder.
        guide.setOnDisMissListener { dismissals++ }
        guide.show()
        shadowOf(Looper.getMainLooper()).idle()

        val location = IntArray(2)
        target.getLocationInWindow(location)
        // With outside taps not allowed, a tap above the target neither dismisses the overlay nor
        // removes it from the decor view.
        guide.tap(location[0] + 10f, location[1] - 50f)
        assertEquals(0, dismissals)
        assertSame(activity.window.decorView, guide.parent)

        guide.tap(location[0] + 100f, location[1] + 50f)
        assertEquals(1, clicks)

        // Allowing outside taps after show() takes effect on the next tap, which then dismisses
        // the overlay once and detaches it.
        guide.setCanClickOutSide(true)
        guide.tap(location[0] + 10f, location[1] - 50f)
        assertEquals(1, dismissals)
        assertNull(guide.parent)
    }
}

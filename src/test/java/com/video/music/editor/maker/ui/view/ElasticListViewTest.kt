/*
 * Checks that ElasticListView does not start its overscroll stretch for a sideways drag while a
 * horizontal list sits away from both ends. The list is laid out, scrolled into its middle, and
 * then handed a down and two moves by dispatchTouchEvent, after which it must still be idle with a
 * zero offset.
 */
package com.video.music.editor.maker.ui.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElasticListViewTest {
    @Test
    fun aSidewaysDragInTheMiddleOfAHorizontalListStartsNoStretch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = ElasticListView(activity)
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 50
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(300, 100)) })
        shadowOf(Looper.getMainLooper()).idle()
        // 50 items of 100 px give 5000 px of content in a 300 px window, so 2000 px leaves 2000 px
        // before the view and 2700 px after it, and neither edge is reached.
        list.scrollBy(2000, 0)
        shadowOf(Looper.getMainLooper()).idle()

        // The finger moves 10 px left per event, 20 px in all, along the scroll axis at a fixed y.
        for ((time, action, x) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 150f), Triple(10L, MotionEvent.ACTION_MOVE, 140f),
                Triple(20L, MotionEvent.ACTION_MOVE, 130f))) {
            val event = MotionEvent.obtain(0L, time, action, x, 50f, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        assertEquals(ElasticListView.STATE_IDLE, list.overscrollState)
        assertEquals(0f, list.overscrollOffset, 0f)
    }
}

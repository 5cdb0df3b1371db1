/*
 * Decides, touch by touch, whether the parent pager may intercept. On down the pager is blocked.
 * On each move it stays blocked while the drag from the down point leans along the layout
 * manager's scroll axis. On up or cancel it is released.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * RecyclerView placed inside a ViewPager2: while a drag runs along the list's own scroll axis the
 * pager is kept from taking the touch.
 */
class RecyclerViewInVP2(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * The down point: every move is measured from it, not from the previous move.
     */
    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                // Without a layout manager the list counts as horizontal. On a vertical list, dx
                // 30 and dy 10 give false, so the pager may intercept; a tie keeps the touch in
                // the list.
                val vertical = layoutManager?.canScrollVertically() == true
                // The pager may take the touch once the drag goes across the list's axis.
                val alongList = if (vertical) dy >= dx else dx >= dy
                parent?.requestDisallowInterceptTouchEvent(alongList)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}

/*
 * Makes a RecyclerView share touch gestures with its parent based on direction. On press it asks
 * the parent not to intercept. On each move it compares horizontal and vertical distance from the
 * press point: mainly horizontal drags stay with this list, and other drags let the parent take
 * over, for example a vertically scrolling container. Every event is still passed to
 * RecyclerView's own handling.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class HorizontalRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var downX = 0 // 触摸事件X
    private var downY = 0 // 触摸事件Y

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each later move is measured from this press point, not from the previous move.
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // 初始按下时，让父控件不要拦截事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                val diffX = abs(moveX - downX) // 移动距离的绝对值
                val diffY = abs(moveY - downY)
                // A tie goes to the parent: moving 10 px right and 10 px down lets the parent
                // intercept.
                if (diffX > diffY) {
                    // 若为横向滑动，则让父控件不要拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 若为纵向滑动，则让父控件拦截事件
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Ending a gesture, by cancel or by lifting, sets the same no-intercept request as a
            // new press.
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> {}
        }

        return super.dispatchTouchEvent(ev)
    }
}

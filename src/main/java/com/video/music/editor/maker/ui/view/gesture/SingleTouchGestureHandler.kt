/*
 * Turns single-pointer touches into drag and anchor-relative scale callbacks. handleTouch records
 * the down point, and on each move it reports the step since the previous point as a drag once the
 * finger is a touch slop away from where it went down. Each move also reports a scale: the
 * finger's distance from the anchor divided by the anchor's distance from the origin. setAnchor
 * has to be called before moves arrive, because with anchorDistance at 0 the scale becomes
 * infinite or NaN.
 */
package com.video.music.editor.maker.ui.view.gesture

import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.atan2

class SingleTouchGestureHandler(context: Context, listener: GestureListener?) {
    private var anchorX = 0f
    private var anchorY = 0f
    private var anchorDistance = 0f
    private var listener: GestureListener? = null
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var spareFloat = 0f

    private var isDragging = false
    private var touchSlop = 0f
    private var twiceTouchSlop = 0
    private var minScalingSpan = 0

    fun setAnchor(x: Float, y: Float) {
        anchorX = x
        anchorY = y
        // Distance of the anchor from the origin, e.g. an anchor at (30,40) gives 50.
        anchorDistance = kotlin.math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    fun angleFromLastPoint(event: MotionEvent): Float {
        val p2x = event.getX(0)
        val p2y = event.getY(0)
        // Direction, in degrees, from the previous touch point to the current first pointer.
        return Math.toDegrees(atan2(p2y - lastY, p2x - lastX).toDouble()).toFloat()
    }

    fun onTouchEvent(ev: MotionEvent): Boolean {
        return handleTouch(ev)
    }

    fun handleTouch(ev: MotionEvent): Boolean {
        val action = ev.action
        val x = ev.x
        val y = ev.y
        when (action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                downX = ev.x
                downY = ev.y
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                // Measured from the down point rather than the previous point, so slow moves still
                // add up toward the slop.
                val distance = kotlin.math.sqrt(((x - downX) * (x - downX) + (y - downY) * (y - downY)).toDouble()).toFloat()
                if (!isDragging) {
                    isDragging = distance >= touchSlop
                }
                if (isDragging) {
                    listener?.onDrag(dx, dy)
                }
                // Scale is the distance from the anchor relative to the anchor's own distance
                val x2 = x - anchorX
                val y2 = y - anchorY
                // E.g. anchor (30,40), whose distance is 50, and finger at (90,120): the offset is
                // (60,80), its length 100, so the scale is 2.
                val scale = kotlin.math.sqrt((x2 * x2 + y2 * y2).toDouble()).toFloat() / anchorDistance
                listener?.onScale(scale, spareFloat, spareFloat, x - lastX, y - lastY)
                lastX = x
                lastY = y
            }

            MotionEvent.ACTION_UP -> {
                isDragging = false
                lastX = spareFloat
                lastY = spareFloat
            }
            MotionEvent.ACTION_CANCEL -> isDragging = false
        }
        return true
    }

    init {
        this.listener = listener
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop.toFloat()
        twiceTouchSlop = touchSlop.toInt() * 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The minimum scaling span is only read on API 29 and above; on older versions it
            // stays 0.
            minScalingSpan = configuration.scaledMinimumScalingSpan
        }
    }
}

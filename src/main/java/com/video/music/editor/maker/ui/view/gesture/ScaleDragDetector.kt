/*
 * Turns raw touches into listener calls for one or two fingers. One finger must pass the touch
 * slop before each move becomes a drag delta, and a fast enough drag ends in a fling. With two or
 * more fingers, every move reports the span ratio, the focus move and the angle change of the
 * first two pointers, each measured against values kept from the last event.
 */
package com.video.music.editor.maker.ui.view.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Turns touches into drag, fling, pinch (scale with the move of the focus) and two-finger rotate
 * callbacks.
 */
class ScaleDragDetector(context: Context, private val listener: OnGestureListener) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
    private var velocityTracker: VelocityTracker? = null
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false
    /**
     * Zero makes the next two-finger move only record the span, without a scale call.
     */
    private var lastSpan = 0f
    private var lastAngle = 0f

    fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(ev) }
                lastX = ev.x
                lastY = ev.y
                isDragging = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (ev.pointerCount == 2) {
                lastSpan = span(ev)
                lastAngle = angle(ev)
                lastX = focusX(ev)
                lastY = focusY(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(ev)
                val x = focusX(ev)
                val y = focusY(ev)
                val dx = x - lastX
                val dy = y - lastY
                if (ev.pointerCount >= 2) {
                    val span = span(ev)
                    val angle = angle(ev)
                    if (lastSpan > 0f) {
                        // This is the ratio since the last move: a span of 220 after 200 gives
                        // 1.1.
                        listener.onScaleAndMove(span / lastSpan, x, y, dx, dy)
                    }
                    listener.onRotate(angle - lastAngle, x, y)
                    lastSpan = span
                    lastAngle = angle
                } else {
                    if (!isDragging) {
                        isDragging = hypot(dx, dy) >= touchSlop
                    }
                    // Returning before lastX and lastY update keeps the down point as the
                    // reference. The slop is measured from it, and the first drag includes that
                    // distance: a 10 px move with slop 8 gives onDrag(10, 0).
                    if (!isDragging) return true
                    listener.onDrag(dx, dy)
                }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The remaining finger becomes the drag anchor, so the image does not jump.
                val up = ev.actionIndex
                // With two fingers this picks the other one, whose own position becomes the new
                // reference.
                val keep = if (up == 0) 1 else 0
                lastX = ev.getX(keep)
                lastY = ev.getY(keep)
                lastSpan = 0f
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker?.let { tracker ->
                    if (isDragging) {
                        tracker.addMovement(ev)
                        // Units of 1000 give pixels per second, the same unit as the scaled
                        // minimum fling velocity.
                        tracker.computeCurrentVelocity(1000)
                        val vx = tracker.xVelocity
                        val vy = tracker.yVelocity
                        if (maxOf(abs(vx), abs(vy)) >= minFlingVelocity) {
                            // Starts from the last reference point and passes the velocity
                            // negated, so a drag to the right gives a negative velocityX.
                            listener.onFling(lastX, lastY, -vx, -vy)
                        }
                    }
                    tracker.recycle()
                }
                velocityTracker = null
            }
            MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    private fun focusX(ev: MotionEvent): Float = if (ev.pointerCount >= 2) (ev.getX(0) + ev.getX(1)) / 2 else ev.x

    private fun focusY(ev: MotionEvent): Float = if (ev.pointerCount >= 2) (ev.getY(0) + ev.getY(1)) / 2 else ev.y

    private fun span(ev: MotionEvent): Float = hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1))

    /**
     * Direction from pointer 0 to pointer 1 in degrees, from -180 to 180.
     */
    private fun angle(ev: MotionEvent): Float =
        Math.toDegrees(atan2((ev.getY(1) - ev.getY(0)).toDouble(), (ev.getX(1) - ev.getX(0)).toDouble())).toFloat()
}

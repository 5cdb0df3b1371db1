/*
 * Turns raw multi-pointer touch events into drag, rotation and pinch-scale callbacks on a
 * GestureListener. onTouchEvent passes each event to a ScaleGestureDetector first, which reports
 * scale factor and focus movement, and then to processTouch. processTouch averages all pointers
 * into a focus point: with one pointer it reports focus movement as a drag once that movement
 * reaches the touch slop, and with two or more it reports the change in angle between the first
 * two pointers as a rotation. The last focus point, last angle and last pointer count carry over
 * between calls, so events must arrive in order from one gesture stream.
 */
package com.video.music.editor.maker.ui.view.gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import kotlin.math.atan2

class MultiTouchGestureHandler(context: Context, listener: GestureListener?) {
    private var lastCenterX = 0f
    private var lastCenterY = 0f
    private var lastAngle = 0f
    /**
     * Reset to INVALID_POINTER_ID on up and cancel; while it is invalid, pointerIndex is looked up
     * for pointer id 0.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var isMultiTouch = false
    private var isDragging = false

    private var scaleDetector: ScaleGestureDetector? = null

    /**
     * Compared with each event's pointer count to detect a finger being added or lifted; zeroed on
     * up and cancel so the next gesture's first event re-seeds the centre.
     */
    private var lastPointerCount = 0
    /**
     * Refreshed at the end of every processTouch and read by activePointerX and activePointerY.
     */
    private var pointerIndex = 0

    /**
     * Minimum focus movement, in pixels for this device, before a drag is reported; set in init
     * from ViewConfiguration.
     */
    private var touchSlop = 0f
    private var minFlingVelocity = 0f
    val isPanEnabled: Boolean
        get() = false
    private var listener: GestureListener? = null

    fun pointerIndexOf(action: Int): Int {
        // Masks the pointer-index bits out of a packed action value and shifts them down, so the
        // pointer that caused an ACTION_POINTER_DOWN or ACTION_POINTER_UP can be identified.
        return (action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr
                MotionEvent.ACTION_POINTER_INDEX_SHIFT
    }

    fun angleBetweenPointers(event: MotionEvent): Float {
        val p1x = event.getX(0)
        val p1y = event.getY(0)
        val p2x = event.getX(1)
        val p2y = event.getY(1)
        // Angle in degrees, between -180 and 180, of the vector from pointer 1 to pointer 0, e.g.
        // pointer 0 at (100,0) and pointer 1 at (0,0) gives 0, and pointer 0 at (0,100) gives 90;
        // needs at least two pointers.
        return Math.toDegrees(atan2(p1y - p2y, p1x - p2x).toDouble()).toFloat()
    }

    fun activePointerX(ev: MotionEvent): Float {
        // findPointerIndex returns -1 when the id is absent, which makes getX throw, so the
        // primary pointer's coordinate is used instead.
        return try {
            ev.getX(pointerIndex)
        } catch (e: Exception) {
            ev.x
        }
    }

    fun activePointerY(ev: MotionEvent): Float {
        return try {
            ev.getY(pointerIndex)
        } catch (e: Exception) {
            ev.y
        }
    }

    val isScaleInProgress: Boolean
        get() = if (scaleDetector != null) scaleDetector!!.isInProgress else false

    fun onTouchEvent(ev: MotionEvent): Boolean {
        // The scale detector sees the event before processTouch, so pinch callbacks for an event
        // come before its rotation or drag callbacks.
        scaleDetector?.onTouchEvent(ev)
        return processTouch(ev)
    }

    fun processTouch(ev: MotionEvent): Boolean {
        val pointerCount = ev.pointerCount
        // Calculate focus:
        var focusX = 0f
        var focusY = 0f
        // For each pointer:
        for (n in 0 until pointerCount) {
            focusX += ev.getX(n)
            focusY += ev.getY(n)
        }
        // Average of all pointers, e.g. pointers at (0,0) and (100,50) give a focus of (50,25).
        focusX /= pointerCount.toFloat()
        focusY /= pointerCount.toFloat()

        // If the number of pointers has changed, restart dragging from the new focus point.
        if (pointerCount != lastPointerCount) {
            // Adding or lifting a finger moves the average, so without this re-seed the next move
            // would report that jump as a drag.
            isDragging = false
            lastCenterX = focusX
            lastCenterY = focusY
        }
        lastPointerCount = pointerCount

        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Baseline angle taken when the second finger lands, so the first move reports
                // only the rotation since then.
                lastAngle = angleBetweenPointers(ev)
                isMultiTouch = true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx: Float = (focusX - lastCenterX)
                val dy: Float = (focusY - lastCenterY)
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = kotlin.math.sqrt((dx * dx + dy * dy).toDouble()).toFloat() >= touchSlop
                }
                if (pointerCount > 1) {
                    val angle = angleBetweenPointers(ev)
                    // Reports the angle change since the previous event, e.g. 30 then 45 degrees
                    // gives 15.
                    listener?.onRotate(angle - lastAngle, focusX, focusY)
                    lastAngle = angle
                } else if (isDragging) {
                    listener?.onDrag(dx, dy)
                    // The centre advances only after a drag is reported, so movement below the
                    // slop keeps adding up from the starting point.
                    lastCenterX = focusX
                    lastCenterY = focusY
                }
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                isMultiTouch = false
                lastPointerCount = 0
            }

            MotionEvent.ACTION_POINTER_UP -> isMultiTouch = false
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                lastPointerCount = 0
                isMultiTouch = false
            }
        }
        // Runs after every action, so activePointerX and activePointerY always use the index from
        // the latest event.
        pointerIndex = ev.findPointerIndex(if (activePointerId != MotionEvent.INVALID_POINTER_ID) activePointerId else 0)

        return true
    }

    init {
        this.listener = listener

        // Pinch to zoom:
        scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            private var lastFocusX = 0f
            private var lastFocusY = 0f
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor = detector.scaleFactor
                // Returning false makes the detector keep accumulating span until a usable factor
                // arrives.
                if (java.lang.Float.isNaN(scaleFactor) || java.lang.Float.isInfinite(scaleFactor)) return false
                if (scaleFactor >= 0) {
                    // The last two arguments are how far the pinch focus moved since the previous
                    // scale callback.
                    listener?.onScale(
                        scaleFactor, detector.focusX, detector.focusY,
                        detector.focusX - lastFocusX,
                        detector.focusY - lastFocusY
                    )
                    java.lang.Float.valueOf(detector.focusX).also { lastFocusX = it }
                    java.lang.Float.valueOf(detector.focusY).also { lastFocusY = it }
                }
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Seeds the last focus so the first onScale reports focus movement relative to
                // where the pinch began, not to (0,0).
                lastFocusX = detector.focusX
                lastFocusY = detector.focusY
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {}
        })
        // ViewConfiguration gives these values already scaled to the device's density.
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        touchSlop = configuration.scaledTouchSlop.toFloat()
    }
}

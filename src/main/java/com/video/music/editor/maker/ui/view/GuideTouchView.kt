/*
 * Extends GuideView with its own tap routing. show(offset) installs a touch listener that sends
 * each finger-up point to onTap, which either runs the click listener or closes the guide. The
 * MyShape and Direction enums here mirror the base ones and are converted by name, so both pairs
 * must keep the same constant names. The Builder fills one instance through these same setters.
 */
package com.video.music.editor.maker.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * A guide overlay that takes its taps itself: a tap on the target (when contain is set) or on the
 * touch view runs the click listener; the skip button, and with canClickOutSide a tap anywhere
 * else, close the guide and run the dismiss listener.
 */
class GuideTouchView(context: Context, attrs: AttributeSet?) : GuideView(context) {

    enum class MyShape {
        CIRCULAR, RECTANGULAR
    }

    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    fun interface OnGuideClickListener {
        fun onGuideClick()
    }

    fun interface OnHideListener {
        fun onHide()
    }

    private var touchView: View? = null
    private var canClickOutSide = false
    private var clickListener: OnGuideClickListener? = null
    private var dismissListener: OnHideListener? = null

    fun setShape(shape: MyShape) {
        // valueOf throws IllegalArgumentException if the base enum has no constant of that name.
        setShape(GuideView.MyShape.valueOf(shape.name))
    }

    fun setDirection(direction: Direction) {
        setDirection(GuideView.Direction.valueOf(direction.name))
    }

    fun setTouchView(view: View) {
        touchView = view
    }

    fun setOnclickListener(listener: OnGuideClickListener) {
        clickListener = listener
    }

    fun setOnDisMissListener(listener: OnHideListener) {
        dismissListener = listener
    }

    fun setCanClickOutSide(canClickOutSide: Boolean) {
        this.canClickOutSide = canClickOutSide
    }

    fun setSkipButton(view: View) {
        // Only the listener is set here; where the skip view sits on screen is left to the caller.
        view.setOnClickListener { dismiss() }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun show(offset: Int) {
        // Replaces any listener set by setClickInfo. Returning true consumes every touch, so the
        // screen below gets none while the guide is up.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Only the finger-up point is checked, so a drag that ends on the target also
                // counts as a tap.
                onTap(event.x, event.y)
            }
            true
        }
        super.show(offset)
    }

    override fun onTap(x: Float, y: Float) {
        // False when no touch view is set or when it has no size yet.
        val onTouchView = boundsOf(touchView)?.contains(x.toInt(), y.toInt()) == true
        // && binds before ||, so the targets count only when contain is set. With contain off, a
        // tap on a target is treated as a tap outside.
        if (onTouchView || containTarget && isInTarget(x, y)) {
            clickListener?.onGuideClick()
        } else if (canClickOutSide) {
            // Without canClickOutSide, other taps are swallowed and nothing happens.
            dismiss()
        }
    }

    private fun dismiss() {
        // The overlay is removed before the listener runs, so the listener finds it already gone.
        hide()
        dismissListener?.onHide()
    }

    /**
     * Builds a guide in one chain with the view's own setters; build() gives the configured view,
     * which show() puts on screen.
     */
    class Builder(context: Context) {
        /**
         * Created with null attributes; build returns this same instance every time it is called.
         */
        private val guide = GuideTouchView(context, null)

        fun setTargetView(view: View) = apply { guide.setTargetView(view) }

        fun setCustomGuideView(view: View) = apply { guide.setCustomGuideView(view) }

        fun setTextGuideView(view: TextView) = apply { guide.setTextGuideView(view) }

        fun setShape(shape: MyShape) = apply { guide.setShape(shape) }

        fun setTouchView(view: View) = apply { guide.setTouchView(view) }

        fun setRadiusOne(radius: Int) = apply { guide.setRadiusOne(radius) }

        fun setDirection(direction: Direction) = apply { guide.setDirection(direction) }

        fun setContain(contain: Boolean) = apply { guide.setContain(contain) }

        fun setOnclickListener(listener: OnGuideClickListener) = apply { guide.setOnclickListener(listener) }

        fun setBgColor(color: Int) = apply { guide.setBgColor(color) }

        fun build(): GuideTouchView = guide
    }
}

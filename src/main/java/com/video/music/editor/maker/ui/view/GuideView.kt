/*
 * Lays a full-screen overlay over the activity's decor view. It paints the background colour
 * everywhere except holes over up to two target views, and lays out the text and custom guide
 * views beside the first target. Callers configure it through setters and then call show, which
 * adds the guide views and the overlay once; hide removes both, so a later show starts over.
 * Target positions are read from the window at every layout and draw pass and translated into
 * overlay coordinates. Taps reach onTap only after setClickInfo or a subclass installs a touch
 * listener.
 */
package com.video.music.editor.maker.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A guide overlay laid over the whole activity: it dims the screen with the background colour,
 * leaves the target views uncovered (as rectangles with rounded corners or as circles), and places
 * the guide views next to the first target on the side the direction names.
 */
open class GuideView(context: Context) : FrameLayout(context) {

    enum class MyShape {
        CIRCULAR, RECTANGULAR
    }

    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * target places the guide views; both targets get holes and count for taps.
     */
    protected var target: View? = null
    protected var targetTwo: View? = null
    private var customGuideView: View? = null
    private var textGuideView: TextView? = null
    private var shape = MyShape.RECTANGULAR
    private var direction = Direction.BOTTOM
    private var radiusOne = 0
    private var offsetX = 0
    /**
     * The x and y offsets are added after the guide views are placed and before they are clamped
     * to the overlay.
     */
    private var offsetY = 0

    /**
     * Added to the guide views' vertical position by show(offset).
     */
    private var showOffset = 0

    /**
     * With contain set, only a tap inside a target counts as the guide's click.
     */
    protected var containTarget = false
    protected var clickAction: (() -> Unit)? = null

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val holePath = Path()

    init {
        // FrameLayout skips onDraw by default, and the overlay needs it to paint the background
        // and holes.
        setWillNotDraw(false)
        // Default background colour, replaced by setBgColor.
        bgPaint.color = 0xB3000000.toInt()
    }

    fun setTargetView(view: View) {
        target = view
    }

    fun setTargetTwoView(view: View) {
        targetTwo = view
    }

    fun setCustomGuideView(view: View) {
        customGuideView = view
    }

    fun setTextGuideView(view: TextView) {
        textGuideView = view
    }

    fun setShape(shape: MyShape) {
        this.shape = shape
    }

    /**
     * Corner radius of a rectangular hole, in px.
     */
    fun setRadiusOne(radius: Int) {
        radiusOne = radius
    }

    fun setDirection(direction: Direction) {
        this.direction = direction
    }

    fun setContain(contain: Boolean) {
        containTarget = contain
    }

    fun setOffsetX(offset: Int) {
        offsetX = offset
    }

    fun setOffsetY(offset: Int) {
        offsetY = offset
    }

    fun setBgColor(color: Int) {
        bgPaint.color = color
    }

    fun setOnclickListener(listener: () -> Unit) {
        clickAction = listener
    }

    /**
     * Makes the overlay take the user's taps: a tap (inside a target when contain is set) runs the
     * click listener; the overlay keeps every touch from the screen below.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClickInfo() {
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                onTap(event.x, event.y)
            }
            // Returning true consumes every event, so the covered screen never receives touches
            // while the overlay is up.
            true
        }
    }

    protected open fun onTap(x: Float, y: Float) {
        // Without contain every tap runs the action; with contain a tap must land inside one of
        // the targets.
        if (!containTarget || isInTarget(x, y)) {
            clickAction?.invoke()
        }
    }

    fun show() {
        show(0)
    }

    open fun show(offset: Int) {
        showOffset = offset
        // Shows nothing when the context is not an Activity, since there is then no decor view to
        // add the overlay to.
        val decor = (context as? Activity)?.window?.decorView as? ViewGroup ?: return
        // A second show while already attached only sets visibility, so the guide views are not
        // added twice.
        if (parent == null) {
            textGuideView?.let { addGuideView(it) }
            customGuideView?.let { addGuideView(it) }
            decor.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        visibility = View.VISIBLE
    }

    open fun hide() {
        (parent as? ViewGroup)?.removeView(this)
        // Detaches the guide views too; the next show adds them back from the stored references.
        removeAllViews()
    }

    private fun addGuideView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The view's bounds in this overlay's coordinates, or null when it is not laid out.
     */
    protected fun boundsOf(view: View?): Rect? {
        // Only a view with both sides zero counts as not laid out; a view with one zero side still
        // gets bounds.
        if (view == null || view.width == 0 && view.height == 0) return null
        val target = IntArray(2)
        val own = IntArray(2)
        view.getLocationInWindow(target)
        getLocationInWindow(own)
        // Both positions are in window coordinates, so their difference is the view's offset
        // inside this overlay.
        val left = target[0] - own[0]
        val top = target[1] - own[1]
        return Rect(left, top, left + view.width, top + view.height)
    }

    protected fun isInTarget(x: Float, y: Float): Boolean {
        // Targets that are unset or have no size are skipped; a tap inside either remaining target
        // counts.
        return listOfNotNull(boundsOf(target), boundsOf(targetTwo))
            .any { it.contains(x.toInt(), y.toInt()) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Without a laid-out first target, the children keep the positions the FrameLayout gave
        // them.
        val bounds = boundsOf(target) ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // Each child starts centred on the target, then the direction moves one axis next to
            // it. Example: target (100,200)-(300,260) and child 120x40 with BOTTOM give x 140 and
            // y 260; TOP would give y 160.
            var x = bounds.centerX() - w / 2
            var y = bounds.centerY() - h / 2
            when (direction) {
                Direction.TOP -> y = bounds.top - h
                Direction.BOTTOM -> y = bounds.bottom
                Direction.LEFT -> x = bounds.left - w
                Direction.RIGHT -> x = bounds.right
            }
            // The upper bound is at least 0 so coerceIn never gets a minimum above its maximum. A
            // child wider than the overlay is pinned to 0.
            x = (x + offsetX).coerceIn(0, maxOf(0, width - w))
            // showOffset, set by show(offset), shifts the guide views vertically on top of
            // offsetY.
            y = (y + offsetY + showOffset).coerceIn(0, maxOf(0, height - h))
            child.layout(x, y, x + w, y + h)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The path is rebuilt on every draw, so moved targets show their new holes on the next
        // redraw.
        holePath.reset()
        val radius = radiusOne.toFloat()
        for (rect in listOfNotNull(boundsOf(target), boundsOf(targetTwo))) {
            when (shape) {
                // The radius is half the longer side, so a 200x60 target gets radius 100 and the
                // whole rectangle lies inside the circle.
                MyShape.CIRCULAR -> holePath.addCircle(
                    rect.exactCenterX(), rect.exactCenterY(),
                    maxOf(rect.width(), rect.height()) / 2f, Path.Direction.CW
                )
                // Rectangular holes use radiusOne for both corner radii; 0 gives square corners.
                MyShape.RECTANGULAR -> holePath.addRoundRect(RectF(rect), radius, radius, Path.Direction.CW)
            }
        }
        // The inverse fill paints everything outside the holes.
        holePath.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(holePath, bgPaint)
    }
}

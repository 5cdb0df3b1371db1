/*
 * Draws a pill-shaped shimmer: a translucent white diagonal band sweeps across the view, clipped
 * to a rounded rectangle. Each measure pass with a non-zero size rebuilds the paths and restarts
 * the sweep animator. The sweep's update listener puts a new gradient into the shared paint and
 * invalidates, so onDraw repaints. When a sweep pass would repeat, the sweep pauses, the view
 * shakes sideways, and the shake's end listener starts the sweep again. Detaching cancels and
 * drops both animators.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

class PreviewAnimationView : FrameLayout {
    private var mPaint: Paint = Paint()
    private var mPath = Path()
    private var mClipPath = Path()
    private var mRect = RectF()
    private var mValueAnimator: ValueAnimator? = null
    /**
     * Transparent at both ends and about two-thirds opaque white between 40% and 50%, so only a
     * narrow bright band shows.
     */
    private var colors =
        intArrayOf(0x00ffffff, 0xaaffffff.toInt(), 0xaaffffff.toInt(), 0x00ffffff)
    private var positions = floatArrayOf(0.0f, 0.4f, 0.5f, 1.0f)
    private var mDuration = 1700
    /**
     * -1 equals ValueAnimator.INFINITE, so onAnimationRepeat fires after every pass instead of the
     * sweep ending.
     */
    private var mRepeatCount = -1
    private var mFlashWidth = -1
    private var slope = .45f

    /**
     * FrameLayout skips onDraw by default; clearing willNotDraw lets the shimmer paint.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {setWillNotDraw(false) }

    private fun initPath(width: Int, height: Int) {
        mClipPath.reset()
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        // A corner radius of half the height turns the rectangle into a pill, e.g. 40px tall gives
        // 20px corners.
        val radius: Float = (height / 2).toFloat()
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW)
        mPath.moveTo(0f, 0f)
        mPath.lineTo(0 + width.toFloat(), 0f)
        mPath.lineTo(0 + width.toFloat(), 0 + height.toFloat())
        mPath.lineTo(0f, 0 + height.toFloat())
        mPath.close()
    }

    private var translateAnimation: ObjectAnimator? = null
    /**
     * Built once and reused; the offsets decay from ±14 to ±3 pixels over one second and end at 0.
     */
    private fun plaShakeAnim(){
        if (translateAnimation == null) {
            translateAnimation = ObjectAnimator.ofFloat(this, "translationX", 0f, -14f, 14f, -10f, 10f, -6f, 6f, -3f, 3f, 0f)
            translateAnimation!!.duration = 1000
            translateAnimation!!.repeatCount = 0
            translateAnimation!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Starting the sweep again here is what continues the cycle; without it the paused
                // sweep stays frozen.
                override fun onAnimationEnd(animation: Animator) {
                    mValueAnimator?.start()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        translateAnimation?.start()
    }

    private fun showAnimation(width: Int, height: Int, repeatCount: Int, duration: Int) {
        mFlashWidth = width / 5
        val flashWidth: Float = mFlashWidth.toFloat()
        mValueAnimator?.cancel()
        // The band starts and ends two flash widths outside the view so it fully enters and
        // leaves, e.g. width 500 gives flash width 100 and x from -200 to 700.
        mValueAnimator = ValueAnimator.ofFloat(-2 * flashWidth, width + 2 * flashWidth)
        mValueAnimator?.repeatCount = repeatCount
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.duration = duration.toLong()
        mValueAnimator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
                mValueAnimator?.pause()
                plaShakeAnim()
            }

        })
        mValueAnimator?.addUpdateListener { animation: ValueAnimator ->
            val x = animation.animatedValue as Float
            // The gradient axis runs from (x, 0.45x) one flash width along the same slope; CLAMP
            // extends the transparent end colours beyond it, leaving only the band.
            val linearGradient = LinearGradient(x, slope * x, x + flashWidth, slope * (x + flashWidth), colors, positions, Shader.TileMode.CLAMP)
            mPaint.shader = linearGradient
            invalidate() // 重绘
        }
        mValueAnimator?.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops callbacks into a detached view; the sweep is rebuilt on the next measure and the
        // shake on the next repeat.
        mValueAnimator?.cancel()
        mValueAnimator = null
        translateAnimation?.cancel()
        translateAnimation = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.clipPath(mClipPath)
        canvas.drawPath(mPath, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Zero-sized passes are skipped; each other pass cancels and replaces the running sweep.
        if (width > 0 && height > 0) {
            initPath(width, height)
            showAnimation(width, height, this.mRepeatCount, this.mDuration)
        }
    }

}

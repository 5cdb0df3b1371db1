/*
 * Draws a diagonal white light sweep across a pill-shaped button area and pauses it between passes
 * for a short scale shake. Each positive measure pass rebuilds the clip path and restarts the
 * sweep animator. Each animator frame builds a fresh gradient shader into mPaint and redraws. On
 * each repeat, the sweep pauses and the shake animator runs; when the shake ends, the sweep starts
 * again. Detaching cancels and drops both animators.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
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

class VipDiscountGetNowView constructor(
    context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    private val mPaint = Paint()
    private val mPath = Path()
    private val mClipPath = Path()
    private val mRect = RectF()

    /**
     * Transparent white at the edges, with semi-opaque white between 0.4 and 0.5 along the
     * gradient axis, gives a soft band with a bright core.
     */
    private var colors = intArrayOf(0x00FFFFFF, 0xAAFFFFFF.toInt(), 0xAAFFFFFF.toInt(), 0x00FFFFFF)
    private var positions = floatArrayOf(0F, 0.4f, 0.5f, 1f)
    /**
     * 1700 ms for one pass of the sweep across the view.
     */
    private var mDuration = 1400 + 300
    /**
     * ValueAnimator.INFINITE, so the sweep repeats without end.
     */
    private var mRepeatCount = ValueAnimator.INFINITE
    /**
     * The gradient axis rises slope pixels per pixel of x, which tilts the band.
     */
    private var slope = 0.45f //高光条宽高比
    private var mFlashWidth = -1
    private var mValueAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null

    init {
        setWillNotDraw(false)
    }

    private fun initPath(width: Int, height: Int) {
        mClipPath.reset()
        // Half the height as corner radius makes fully round ends; a height of 40 gives a radius
        // of 20.
        val radius = (height / 2).toFloat()
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW)

        mPath.moveTo(0f, 0f)
        mPath.lineTo(width.toFloat(), 0f)
        mPath.lineTo(width.toFloat(), height.toFloat())
        mPath.lineTo(0f, height.toFloat())
        mPath.close()
    }

    private fun plaShakeAnim() {
        if (scaleAnimator == null) {
            // Scales 1 to 1.1 to 1 over 600 ms, then plays once more in reverse, for 1200 ms in
            // total; it is created once and reused for later shakes.
            scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f)
            scaleAnimator?.let {
                it.duration = 600
                it.repeatCount = 1
                it.repeatMode = ValueAnimator.REVERSE
                it.interpolator = LinearInterpolator()
            }
            scaleAnimator?.addUpdateListener {
                val scaleValue = it.animatedValue as Float
                this.scaleX = scaleValue
                this.scaleY = scaleValue
            }
            scaleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {
                }

                override fun onAnimationEnd(p0: Animator) {
                    // start() restarts the sweep from its first value rather than continuing from
                    // the paused point.
                    mValueAnimator?.start()
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
        }
        scaleAnimator?.start()
    }

    private fun showAnimation(width: Int, height: Int, count: Int, duration: Int) {
        // A width of 500 gives a 100 px band, animated from -200 to 700, so the band starts and
        // ends fully outside the view.
        mFlashWidth = width / 5
        val flashWidth = mFlashWidth.toFloat()
        mValueAnimator?.cancel()
        mValueAnimator = ValueAnimator.ofFloat(0 - 2 * flashWidth, width + 2 * flashWidth)
        mValueAnimator?.repeatCount = count
        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.duration = duration.toLong()
        mValueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
                // The sweep is paused at each repeat and waits for the shake to finish.
                mValueAnimator?.pause()
                plaShakeAnim()
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        mValueAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            // The gradient runs from (value, value * slope) to (value + flashWidth, (value +
            // flashWidth) * slope), and CLAMP stretches the transparent end colours over the rest
            // of the path.
            val gradient = LinearGradient(
            value,
            value * slope,
            value + flashWidth,
            (value + flashWidth) * slope,
            colors,
            positions,
            Shader.TileMode.CLAMP
            )
            mPaint.setShader(gradient)
            invalidate()
        }
        mValueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both fields are cleared: the shake animator is rebuilt lazily, and the sweep is rebuilt
        // on the next measure.
        mValueAnimator?.cancel()
        mValueAnimator = null
        scaleAnimator?.cancel()
        scaleAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The clip keeps the rectangular mPath inside the pill shape; willNotDraw(false) in init
        // lets this onDraw run for a FrameLayout.
        canvas.clipPath(mClipPath)
        canvas.drawPath(mPath, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are used rather than the measured dimensions, and every measure pass with
        // both sizes positive cancels the running sweep and starts a new one.
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (measuredWidth > 0 && measuredHeight > 0) {
            initPath(measuredWidth, measuredHeight)
            showAnimation(measuredWidth, measuredHeight, mRepeatCount, mDuration)
        }
    }

}

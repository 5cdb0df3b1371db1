/*
 * Draws a slanted band of light that sweeps across a rounded rectangle, with a short horizontal
 * shake between sweeps. Gradient colors and stops, play mode, repeat count, duration, corner
 * radius, slope and band width come from LightingAnimationView attributes, or from defaults.
 * showAnimation builds a path covering the whole view and a ValueAnimator whose values slide a
 * LinearGradient from beyond the left edge to beyond the right edge. Each update puts the shader
 * on mPaint and invalidates, and onDraw clips to the rounded rectangle and fills the path. On
 * every repeat the sweep pauses while plaShakeAnim runs, and the shake's end resumes it.
 */
package com.video.music.editor.maker.ui.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.video.music.editor.maker.R

class GoProAnimationView : FrameLayout {
    /**
     * Value 1 starts the sweep from onMeasure; any other value leaves starting to
     * startLightingAnimation.
     */
    private var playMode: Int = 1
    /**
     * -1 equals ValueAnimator.INFINITE, so by default the sweep repeats forever.
     */
    private var mRepeatCount = -1
    /**
     * Length of one sweep pass in milliseconds.
     */
    private var mDuration = 1700
    /**
     * Transparent white at both ends and semi-transparent white in the middle, which gives a soft
     * band; must match positions in length.
     */
    private var colors = intArrayOf(
        0x00FFFFFF,
        0xAAFFFFFF.toInt(), //#AAFFFFFF
        0xAAFFFFFF.toInt(),
        0x00FFFFFF
    )

    /**
     * Stops pair with colors one to one, so the brightest part lies between 0.4 and 0.5 across the
     * band.
     */
    private var positions = floatArrayOf(0.0f, 0.4f, 0.5f, 1.0f)

    /**
     * radius of background view
     */
    var radius = -1

    /**
     * 偏移角度
     */
    var slope = 0.45f

    /**
     * 光影的宽度
     */
    var mFlashWidth = -1
    private var translateAnimation: ObjectAnimator? = null

    private var mValueAnimator: ValueAnimator? = null

    var mTextWidth = -1.0f
    private val mPaint: Paint = Paint()
    private val mPath: Path = Path()
    private val mClipPath: Path = Path()
    private val mRect = RectF()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView)
        val colorsStr = typedArray.getString(R.styleable.LightingAnimationView_la_colors)
        val positionsStr = typedArray.getString(R.styleable.LightingAnimationView_la_positions)
        // Custom colors apply only when both strings exist and split into equal counts; otherwise
        // the defaults stay. For example, "#00FFFFFF,#AAFFFFFF" with "0,1" gives two stops. A
        // malformed entry makes Color.parseColor or toFloat throw.
        if (colorsStr != null && positionsStr != null) {
            val colorsStrArray = colorsStr.split(",")
            val positionStrArray = positionsStr.split(",")
            if (colorsStrArray.size == positionStrArray.size) {
                colors = IntArray(colorsStrArray.size)
                positions = FloatArray(positionStrArray.size)
                for (i in colorsStrArray.indices) {
                    colors[i] = Color.parseColor(colorsStrArray[i])
                    positions[i] = positionStrArray[i].toFloat()
                }
            }
        }
        playMode = typedArray.getInt(R.styleable.LightingAnimationView_la_play_mode, playMode)
        mRepeatCount = typedArray.getInt(R.styleable.LightingAnimationView_la_repeat, mRepeatCount)
        // Any negative repeat becomes INFINITE, so -5 turns into -1; 0 plays a single pass with no
        // repeats.
        if (mRepeatCount < 0) {
            if (mRepeatCount != ValueAnimator.INFINITE) {
                mRepeatCount = ValueAnimator.INFINITE
            }
        }
        mDuration = typedArray.getInt(R.styleable.LightingAnimationView_la_duration, mDuration)
        radius = typedArray.getDimensionPixelSize(R.styleable.LightingAnimationView_la_radius, radius)
        slope = typedArray.getFloat(R.styleable.LightingAnimationView_la_slope, slope)
        mFlashWidth = typedArray.getDimensionPixelSize(R.styleable.LightingAnimationView_la_flash_width, mFlashWidth)

        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val childCount = childCount
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Runs on every measure pass, using the sizes from the measure specs rather than the
        // measured size.
        if (playMode == 1) {
            showAnimation(width, height, mRepeatCount, mDuration)
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mClipPath.reset()
        // A negative radius means half the height, which gives pill-shaped ends; height 40 gives
        // radius 20. Once set, the value is kept for later draws.
        if (radius < 0) {
            radius = height / 2
        }
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mClipPath.addRoundRect(mRect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        // Clipping before filling keeps the gradient inside the rounded outline.
        canvas.clipPath(mClipPath)
        canvas.drawPath(mPath, mPaint)
    }

    fun setColorAndPositions(colors: IntArray, positions: FloatArray) {
        // LinearGradient needs one position per color. Because the shader is rebuilt on every
        // update, new arrays show on the next frame of a running sweep.
        if (colors.size != positions.size) throw RuntimeException("colors and positions 数组大小必须一致")
        this.colors = colors
        this.positions = positions
    }


    fun startLightingAnimation(repeatCount: Int = mRepeatCount, duration: Int = mDuration) {
        // Uses the current width and height, so it should be called after layout; omitted
        // arguments fall back to the attribute values.
        showAnimation(width, height, repeatCount, duration)
    }

    private fun showAnimation(
        width: Int,
        height: Int,
        repeatCount: Int,
        duration: Int
    ) {

        // The path covers the whole view; the gradient, not the path, shapes the visible band.
        mPath.moveTo(0f, 0f)
        mPath.lineTo(width.toFloat(), 0f)
        mPath.lineTo(width.toFloat(), height.toFloat())
        mPath.lineTo(0f, height.toFloat())
        mPath.close()

        // A negative band width defaults to a third of the width, so width 300 gives 100; the
        // value then stays fixed.
        if (mFlashWidth < 0) {
            mFlashWidth = width / 3
        }


        val mFlashWidth = mFlashWidth.toFloat()

        // Cancels the previous sweep before replacing it, so two animators never drive the same
        // paint.
        if (mValueAnimator != null) {
            mValueAnimator!!.cancel()
        }

        // The range starts two band widths left of the view and ends two past its right edge, so
        // the band enters and leaves fully hidden; width 300 and band 100 give -200 to 500.
        mValueAnimator = ValueAnimator.ofFloat(0f - mFlashWidth * 2, width + mFlashWidth * 2)
        if (mValueAnimator != null) {
            mValueAnimator!!.repeatCount = repeatCount
        }
        if (mValueAnimator != null) {
            mValueAnimator!!.interpolator = LinearInterpolator()
        }
        if (mValueAnimator != null) {
            mValueAnimator!!.duration = duration.toLong()
        }
        if (mValueAnimator != null) {
            mValueAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Each repeat pauses the sweep and plays the shake; the shake's end listener
                    // calls resume, which continues the sweep with its next pass.
                    mValueAnimator?.pause()
                    plaShakeAnim()
                }

            })

        }
        if (mValueAnimator != null) {
            mValueAnimator!!.addUpdateListener { animation ->
                val mTranslate = animation.animatedValue as Float
                // The gradient axis runs from (t, t·slope) to (t+w, (t+w)·slope). With slope 0.45,
                // t 0 and w 100, it goes from (0,0) to (100,45), which tilts the band. CLAMP
                // extends the transparent end colors beyond the axis.
                val x0 = mTranslate
                val y0 = mTranslate * slope
                val x1 = x0 + mFlashWidth
                val y1 = x1 * slope
                val mShader = LinearGradient(
                        x0, y0, x1, y1,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                )
                mPaint.setShader(mShader)
                invalidate()
            }
        }
        if (mValueAnimator != null) {
            mValueAnimator!!.start()
        }

    }

    private fun plaShakeAnim() {
        // The shake animator is built once and reused. Its offsets shrink from 14 to 3 px and end
        // at 0, so over 1000 ms the view returns to its place.
        if (translateAnimation == null) {
            translateAnimation = ObjectAnimator.ofFloat(
                this, "translationX",
                0f, -14f, 14f, -10f, 10f, -6f, 6f, -3f, 3f, 0f
            ).apply {
                duration = 1000 // 动画时长
                repeatCount = 0 // 只播放一次
            }
            translateAnimation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Restarts the sweep that onAnimationRepeat paused.
                    mValueAnimator?.resume()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        translateAnimation?.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both animators are cancelled and dropped, so a later onMeasure or startLightingAnimation
        // call builds a fresh sweep.
        mValueAnimator?.cancel()
        mValueAnimator = null
        translateAnimation?.cancel()
        translateAnimation = null
    }
}

package com.bribeza.video.common.ui.shimmer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bribeza.video.common.AppResources

/**
 * A placeholder frame that sweeps a light band across its children while the shimmer runs
 * (shimmer_auto_start, shimmer_duration, shimmer_base_alpha, shimmer_highlight_alpha).
 */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shaderMatrix = Matrix()
    private var progress = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }
    private var autoStart = true
    private var baseAlpha = 0.3f
    private var highlightAlpha = 1f

    init {
        setWillNotDraw(false)
        context.obtainStyledAttributes(attrs, AppResources.StyleableRes.ShimmerFrameLayout).apply {
            autoStart = getBoolean(AppResources.StyleableRes.ShimmerFrameLayout_shimmer_auto_start, true)
            animator.duration = getInt(AppResources.StyleableRes.ShimmerFrameLayout_shimmer_duration, 1000).toLong()
            baseAlpha = getFloat(AppResources.StyleableRes.ShimmerFrameLayout_shimmer_base_alpha, 0.3f)
            highlightAlpha = getFloat(AppResources.StyleableRes.ShimmerFrameLayout_shimmer_highlight_alpha, 1f)
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart && !animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val base = Color.argb((baseAlpha * 255).toInt(), 255, 255, 255)
        val light = Color.argb((highlightAlpha * 255).toInt(), 255, 255, 255)
        paint.shader = LinearGradient(0f, 0f, w / 2f, 0f, intArrayOf(base, light, base), null, Shader.TileMode.CLAMP)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!animator.isStarted || width == 0) return
        // The band moves from fully left of the view to fully right of it.
        shaderMatrix.setTranslate(-width / 2f + progress * width * 1.5f, 0f)
        paint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}

/*
 * Draws its own text, centred by its bounding box and filled with a left-to-right two-colour
 * gradient spanning the view width. setGradientColor swaps the colours and requests a redraw.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class RainbowTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mViewWidth = 0
    private lateinit var mPaint: Paint
    private lateinit var mLinearGradien: LinearGradient
    private val mTextBound = Rect()
    private var fromColor = 0
    private var toColor = 0

    /**
     * Does not call super, so this replaces the normal TextView drawing; the gradient is rebuilt
     * on every draw.
     */
    override fun onDraw(canvas: Canvas) {
        mViewWidth = this.measuredWidth
        mPaint = this.paint
        val mTipText = this.text.toString()
        // 0 means unset, so a caller passing 0 gets the default colour.
        if (fromColor == 0) {
            fromColor = Color.parseColor("#FF4BFF")
        }
        if (toColor == 0) {
            toColor = Color.parseColor("#1DBFFF")
        }
        mPaint.getTextBounds(mTipText, 0, mTipText.length, mTextBound)
        mLinearGradien = LinearGradient(
            0f, 0f, mViewWidth.toFloat(), 0f,
            intArrayOf(
                fromColor,
                toColor
            ), null, Shader.TileMode.CLAMP
        )
        mPaint.shader = mLinearGradien
        // 设置文字居中
        val x = measuredWidth / 2f - mTextBound.width() / 2f
        val y = measuredHeight / 2f + mTextBound.height() / 2f
        canvas.drawText(mTipText, x, y, mPaint)
    }

    fun setGradientColor(fromColor: Int, toColor: Int) {
        this.fromColor = fromColor
        this.toColor = toColor
        invalidate()
    }
}

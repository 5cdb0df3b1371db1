/*
 * Text view that loads a Nunito font from assets according to a styled attribute, and that can
 * replace normal drawing with its own single-line, centered text. textType selects the mode: 1
 * paints the text with a horizontal linear gradient across the measured width, 2 paints it flat in
 * the current text color, and any other value uses the standard TextView drawing. setGradientColor
 * switches to mode 1 and discards the cached gradient so that the next draw rebuilds it.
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
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.TypefaceCache

class NunitoTextView constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private lateinit var mPaint: Paint
    private val mTextBound = Rect()
    private var mLinearGradien: LinearGradient? = null
    private var mViewWidth = 0

    var textType:Int = 0;   //0 default drawing; 1 gradient text; 2 text in current text color
    private var toColor:Int = 0;
    private var fromColor:Int = 0;
    private var textStyle = 0

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NunitoTextView, 0, 0)
        // Reads index 0 of the NunitoTextView styleable: 0 selects the medium face, 1 selects bold
        // italic, and any other value keeps the inherited typeface.
        textStyle = typedArray.getInt(0, 0)
        typedArray.recycle()

        when (textStyle) {
            0 -> setTypeFace(false)
            1 -> setTypeFace(true)
        }
    }

    override fun onDraw(canvas: Canvas) {

        if(textType == 1 ) {
            mViewWidth = measuredWidth
            mPaint = paint
            val text = text.toString()
            // A color of 0 counts as unset, so passing fully transparent black produces the
            // default endpoint instead.
            if(fromColor == 0){
                fromColor = Color.parseColor("#FF4BFF")
            }
            if(toColor == 0){
                toColor = Color.parseColor("#1DBFFF");
            }
            mPaint.getTextBounds(text, 0, text.length, mTextBound)
            // The gradient is built from the width at this draw and reused until setGradientColor
            // clears it, so a later change of width alone does not rebuild it.
            if (mLinearGradien == null) {
                mLinearGradien = LinearGradient(0f, 0f, mViewWidth.toFloat(), 0f, intArrayOf(fromColor, toColor), null, Shader.TileMode.CLAMP)
            }
            mPaint.shader = mLinearGradien
            // Centers the text bounds in the view: with a width of 200, a height of 50 and bounds
            // of 80 by 20, the baseline starts at x 60, y 35. Padding, gravity and line wrapping
            // are ignored.
            val x = (measuredWidth / 2f) - (mTextBound.width() / 2f)
            val y = (measuredHeight / 2f) + (mTextBound.height() / 2f)
            canvas.drawText(text, x, y, mPaint)
        }else if(textType  == 2){
            mPaint = paint
            mPaint.color = currentTextColor
            val text = text.toString()
            mPaint.getTextBounds(text, 0, text.length, mTextBound)
            // mPaint is the view's own paint, so a shader left over from gradient mode would
            // otherwise still tint this text.
            mPaint.shader = null
            val x = (measuredWidth / 2f) - (mTextBound.width() / 2f)
            val y = (measuredHeight / 2f) + (mTextBound.height() / 2f)
            canvas.drawText(text, x, y, mPaint)
        }else{
            super.onDraw(canvas)
        }
    }

    fun setGradientColor(@ColorInt fromColor : Int,  @ColorInt toColor :Int){
        this.fromColor = fromColor
        this.toColor = toColor
        textType =1
        mLinearGradien = null
        invalidate()
    }

    fun setTypeFace(isItalic: Boolean) {
        val font = if (isItalic) {
            TypefaceCache.loadCachedTypeface(context.assets, "fonts/Nunito-BoldItalic.ttf")
        }  else{
            TypefaceCache.loadCachedTypeface(context.assets, "fonts/Nunito-Medium.ttf")
        }
        setTypeface(font)
    }
}

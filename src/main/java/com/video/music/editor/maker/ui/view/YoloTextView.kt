/*
 * A text view whose yoloTextStyle attribute picks a text weight when it is inflated. The value 1
 * applies the default bold typeface, and 2 thickens glyphs by stroking as well as filling them.
 * The public setters apply the same weights later at runtime.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.video.music.editor.maker.R

class YoloTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    /**
     * The default 0, and any value other than 1 or 2, leaves the typeface and paint as inflated.
     */
    private var textStyle: Int = 0

    init {
        initView(context, attributeSet)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.YoloTextView, 0, 0)
        textStyle = typedArray.getInt(R.styleable.YoloTextView_yoloTextStyle, 0)
        // The attributes are read into textStyle before the typed array is recycled.
        typedArray.recycle()
        when (textStyle) {
            1 -> setMiddleWeight()
            2 -> setBoldWeight()
        }
    }

    fun setBoldWeight() {
        paint.style = Paint.Style.FILL_AND_STROKE
        // The stroke is 0.8dp in pixels, for example 2.4 px at density 3; it is drawn around each
        // filled glyph to make it look heavier.
        paint.strokeWidth = 0.8f * resources.displayMetrics.density
    }

    fun setMiddleWeight() {
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    fun setNormalWeight() {
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}

/*
 * Builds the progress drawable in code: a rounded track layer, plus a rounded bar inside a
 * horizontal clip that reveals it from the start edge as progress grows. Colours and radius are
 * read once at construction, so later changes to them need a new view.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import com.video.music.editor.maker.R

/**
 * Horizontal progress bar with rounded ends; its track and progress colours and corner radius come
 * from the ahp_ attributes.
 */
class AnimateHorizontalProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimateHorizontalProgressBar)
        val backgroundColor = typedArray.getColor(R.styleable.AnimateHorizontalProgressBar_ahp_backgroundColor, Color.LTGRAY)
        val progressColor = typedArray.getColor(R.styleable.AnimateHorizontalProgressBar_ahp_progressColor, Color.BLUE)
        val cornerRadius = typedArray.getDimension(R.styleable.AnimateHorizontalProgressBar_ahp_cornerRadius, 0f)
        // Recycled straight after reading, since the values have already been copied into locals.
        typedArray.recycle()

        val track = GradientDrawable().apply {
            setColor(backgroundColor)
            this.cornerRadius = cornerRadius
        }
        val bar = GradientDrawable().apply {
            setColor(progressColor)
            this.cornerRadius = cornerRadius
        }
        // ProgressBar sets the clip level from the progress, so at half of max the start half of
        // the bar shows. The clip cuts through the bar, so its end corners are round only at full
        // progress. The layer ids let ProgressBar find the track and the progress layer.
        progressDrawable = LayerDrawable(arrayOf(track, ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL))).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }
}

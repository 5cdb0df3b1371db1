package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The like (heart) button of a template detail item. */
class LoveView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)

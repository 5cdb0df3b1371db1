package com.video.music.editor.maker.model

import android.graphics.drawable.Drawable

/**
 * One canvas choice: its label and icon, the aspect ratio (width divided by height) and the icon's
 * size in dp.
 */
data class CanvasInfo(
    val name: String,
    val icon: Drawable?,
    val ratio: Float,
    val width: Int,
    val height: Int
)

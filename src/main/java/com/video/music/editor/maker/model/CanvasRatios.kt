/*
 * Builds the list of canvas ratio choices. Each entry is a CanvasInfo holding a label, a drawable
 * looked up from resources, a width-to-height ratio and two integers. The first entry, "Original",
 * takes its ratio from the caller, and the rest follow in a fixed order: 1:1, 9:16, 16:9, 3:4,
 * 4:5.
 */
package com.video.music.editor.maker.model

import android.content.Context
import androidx.core.content.ContextCompat
import com.video.music.editor.maker.R

/**
 * A new mutable list of six entries is returned on each call. Without originalAspectRatio,
 * "Original" uses 1.0, the same as 1:1. ContextCompat.getDrawable can yield null.
 */
fun buildRatios(context: Context, originalAspectRatio:Float = 1.0f): MutableList<CanvasInfo> {
    return mutableListOf<CanvasInfo>().apply {
        add(
            CanvasInfo(
                "Original",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_orginal),
                originalAspectRatio,
                65,
                65
            )
        )
        add(
            CanvasInfo(
                "1:1",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_1x1),
                1.0f,
                65,
                65
            )
        )
        // The ratio is width over height, so 9 divided by 16 gives 0.5625, taller than wide.
        add(
            CanvasInfo(
                "9:16",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_9x16),
                0.5625f,
                39,
                65
            )
        )
        // 16.0f / 9 is about 1.778, wider than tall.
        add(
            CanvasInfo(
                "16:9",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_16x9),
                16.0f / 9,
                75,
                45
            )
        )
        add(
            CanvasInfo(
                "3:4",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_3x4),
                0.75f,
                50,
                65
            )
        )
        add(
            CanvasInfo(
                "4:5",
                ContextCompat.getDrawable(context, R.drawable.cat_ic_canvas_4x5),
                0.8f,
                53,
                65
            )
        )
    }
}

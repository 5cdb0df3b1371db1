/*
 * Builds the fixed list of beauty options for a picker, each pairing a hard-coded English label
 * with a drawable loaded through the given context.
 */
package com.video.music.editor.maker.model

import android.content.Context

import androidx.core.content.ContextCompat

import com.video.music.editor.maker.R

import java.util.ArrayList

/**
 * Returns a new list on each call in a fixed order (Smooth, Brighten, Ruddy, Shape, Big Eyes), so
 * index 0 is always Smooth; an icon may be null, since ContextCompat.getDrawable is nullable.
 */
fun beautyItems(context: Context): List<BeautyIcon> {
    val result = ArrayList<BeautyIcon>()

    val beautySmooth = BeautyIcon(
        "Smooth",
        ContextCompat.getDrawable(context, R.drawable.cat_ic_beauty_smooth)
    )
    result.add(beautySmooth)

    val beautyBrighten = BeautyIcon(
        "Brighten",
        ContextCompat.getDrawable(context, R.drawable.cat_ic_beauty_brighten)
    )
    result.add(beautyBrighten)

    val beautyRuddy = BeautyIcon(
        "Ruddy",
        ContextCompat.getDrawable(context, R.drawable.cat_ic_beauty_ruddy)
    )
    result.add(beautyRuddy)

    val beautyShape = BeautyIcon(
        "Shape",
        ContextCompat.getDrawable(context, R.drawable.cat_ic_beauty_shape)
    )
    result.add(beautyShape)

    val beautyBigEyes = BeautyIcon(
        "Big Eyes",
        ContextCompat.getDrawable(context, R.drawable.cat_ic_beauty_bigeyes)
    )
    result.add(beautyBigEyes)

    return result
}

package com.video.music.editor.maker.util

/**
 * Like and share counts as shown on the template detail page: above a thousand as "1.5k", above a
 * million as "2.5m", with [decimals] digits; a count that is no number gives null.
 */
fun formatCount(count: String, decimals: Int): String? {
    val value = count.toLongOrNull() ?: return null
    return when {
        // The bounds are strict: 1000000 with one decimal gives 1000.0k, and 1000 stays 1000.
        value > 1000000 -> "%.${decimals}f".format(value / 1000000f) + "m"
        value > 1000 -> "%.${decimals}f".format(value / 1000f) + "k"
        else -> value.toString()
    }
}

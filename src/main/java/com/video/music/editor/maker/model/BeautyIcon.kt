/*
 * Pairs a title with an optional drawable. Two icons are equal only when class, title and drawable
 * all match, while the hash uses only the title, which equal icons always share.
 */
package com.video.music.editor.maker.model

import android.graphics.drawable.Drawable

data class BeautyIcon(
    val title: String,
    val icon: Drawable? = null
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BeautyIcon

        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }
}

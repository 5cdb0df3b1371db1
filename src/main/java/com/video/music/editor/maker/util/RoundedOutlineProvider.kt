/*
 * Clips a view to a rounded rectangle covering its full size, with the radius given in pixels; a
 * null view gives an empty outline.
 */
package com.video.music.editor.maker.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(val cornerRadius: Int = 0) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        val w = if (view != null) view.width else 0
        val h = if (view != null) view.height else 0
        outline?.setRoundRect(0, 0, w, h, cornerRadius.toFloat())
    }
}

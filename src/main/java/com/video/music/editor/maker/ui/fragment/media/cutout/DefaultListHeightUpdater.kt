/*
 * Sets the default list container's height to the animator's current value, truncated to an int;
 * the value must be a Float or the cast throws.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.animation.ValueAnimator

internal class DefaultListHeightUpdater(
    private val fragment: SelectCutoutMediaPopupFragment,
    private val animation: ValueAnimator
)
 : (() -> Unit) {
    override fun invoke() {
        val params = fragment.binding.clDefaultList.layoutParams
        params.height = (animation.animatedValue as Float).toInt()
        // Assigning the params back makes the view request a new layout.
        fragment.binding.clDefaultList.layoutParams = params
    }
}

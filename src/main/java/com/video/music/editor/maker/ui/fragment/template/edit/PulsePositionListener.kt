/*
 * Places the pulse view next to an anchor view, using the anchor's on-screen location, during
 * layout passes.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils

// Aligns the pulse view with the anchor once the anchor has a measured size.
class PulsePositionListener(
    private val anchor: View,
    private val fragment: EditTemplateForBFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val width = anchor.width
        val height = anchor.height
        // Passes before measurement report height 0, so the listener stays registered until a real
        // size arrives.
        if (anchor.height > 0) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // Left margin aligns right edges: anchor x 500, width 40, pulse width 100 gives 500 -
            // 60 = 440, ending at 540 like the anchor; top sits half the anchor's height plus 6dp
            // above it.
            val layoutParams = (fragment.binding.pulseView.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    location[0] - (fragment.binding.pulseView.width - width),
                    location[1] - height / 2 - SizeUtils.dp2px(6f),
                    0,
                    0
                )
            }
            fragment.binding.pulseView.layoutParams = layoutParams
            // Unregistered only after placement, so later layouts don't move the pulse again.
            anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}

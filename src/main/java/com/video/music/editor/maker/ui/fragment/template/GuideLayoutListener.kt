/*
 * Waits for a layout pass in which the target view has nonzero width and the fragment still has a
 * context, then asks the fragment to show its guide over that view.
 */
package com.video.music.editor.maker.ui.fragment.template

import android.view.View
import android.view.ViewTreeObserver

class GuideLayoutListener(
    private val targetView: View,
    private val fragment: VideoTemplateListFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (targetView.width > 0 && fragment.context != null) {
            try {
                fragment.showGuide(targetView)
                // The listener is removed only after showGuide returns; if showGuide throws, the
                // listener stays registered and retries on the next layout pass.
                targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }
}

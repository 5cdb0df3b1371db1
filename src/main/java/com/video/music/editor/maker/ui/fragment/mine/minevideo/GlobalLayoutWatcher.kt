package com.video.music.editor.maker.ui.fragment.mine.minevideo

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Places the list guide once the layout has been measured and the guide has not been shown yet,
 * then stops listening.
 */
class GlobalLayoutWatcher(
    private val layout: ConstraintLayout,
    private val fragment: MineVideoFragment
): ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // A zero width means layout has not been measured yet, so placement waits for a later
        // pass.
        if ((layout.width ?: 0) > 0 && fragment.guideTouchView == null) {
            runCatching {
                fragment.showGuide(layout)
                // The listener is removed only after placement succeeds; a failure leaves it
                // attached, so the next layout pass retries.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }
}

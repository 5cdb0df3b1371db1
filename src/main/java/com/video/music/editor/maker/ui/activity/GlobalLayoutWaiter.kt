package com.video.music.editor.maker.ui.activity

import android.view.View
import android.view.ViewTreeObserver

// Sets up the guide anchor once the view has a measured width, then stops listening.
internal class GlobalLayoutWaiter(
    private val view: View,
    private val activity: VideoTemplateDetailListActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Width stays 0 until the first real measure, so earlier layout passes are ignored.
        if (view.width > 0) {
            try {
                activity.showGuide(view)
                // Removed only after setup succeeds, so a throw leaves the listener to retry on
                // the next layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

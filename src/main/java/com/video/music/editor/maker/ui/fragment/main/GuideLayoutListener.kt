/*
 * Shows the guide after layout gives the view width, consuming a shared pending flag so the guide
 * shows only once.
 */
package com.video.music.editor.maker.ui.fragment.main

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Ref

class GuideLayoutListener(
    private val view: View,
    private val pending: Ref.BooleanRef,
    private val fragment: TemplatesFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removal comes first, so a zero-width pass ends this listener's attempt.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (view.width <= 0) return
        if (pending.element) {
            pending.element = false
            fragment.showGuide(view)
        }
    }
}

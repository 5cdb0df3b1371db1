/*
 * One-shot layout callback that runs the same show-and-preview steps as checkImageSize once the
 * image view has been laid out.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.view.ViewTreeObserver

class LayoutReadyListener(private val fragment: EditImageBodyFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first because global layout fires on every layout pass and the setup must run
        // only once.
        fragment.binding().imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.showImage()
        setupPreview(fragment)
    }
}

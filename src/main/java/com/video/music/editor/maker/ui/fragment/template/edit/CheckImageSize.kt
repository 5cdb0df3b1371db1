/*
 * Shows the image and sets up the preview at once when the image view already has a nonzero size,
 * otherwise hands both steps to LayoutReadyListener.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal suspend fun checkImageSize(fragment: EditImageBodyFragment) {
    val imageView = fragment.binding().imageView
    if (imageView.width > 0 && imageView.height > 0) {
        fragment.showImage()
        setupPreview(fragment)
    } else {
        // Wait until the view has been measured
        imageView.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(fragment))
    }
}

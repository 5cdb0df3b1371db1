/*
 * Clears the ad-checking flag and the loading state, then passes the block, wrapped as an action,
 * to showAdThen.
 */
package com.video.music.editor.maker.ui.fragment.template

internal fun dismissAndShowAd(
    self: VideoTemplateDetailItemViewDelegate,
    holder: VideoTemplateDetailItemViewDelegate.ViewHolder,
    block: () -> Unit
) {
    self.isAdChecking = false
    self.viewModel.setLoading(false)
    showAdThen(self, AdBlockAction(block), holder)
}

/*
 * Sets the reward ad manager's showing-ad flag to true; any exception is silently discarded.
 */
package com.video.music.editor.maker.ui.fragment.template

internal fun VideoTemplateDetailItemViewDelegate.showVideoRewardLoading() {
    runCatching {
        getRewardAdManager().set_showingAd(true)
    }
}

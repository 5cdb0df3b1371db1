/*
 * Handles the rewarded-ad result for the 1080p unlock: a full watch closes the dialog, launches
 * showResolutionAdRepeatCoroutine and reports success; otherwise showResolutionAd is called.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 广告完整观看回调：解除对 1080P 的限制
 */
internal class ShowResolutionAdUnlockCallback(
    private val dialog: BreakWatchAdDialogFragment,
    private val editFragment: EditTemplateForBFragment,
) : (Boolean) -> Unit {
    override fun invoke(isFullyWatched: Boolean) {
        if (isFullyWatched) {
            dialog.dismissAllowingStateLoss()
            // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
            editFragment.lifecycleScope.launch {
                editFragment.showResolutionAdRepeatCoroutine()
            }
            // Sent right after the launch, without waiting for the coroutine to finish.
            editFragment.reportClick("unlock_1080p_success")
        } else {
            editFragment.showResolutionAd()
        }
    }
}

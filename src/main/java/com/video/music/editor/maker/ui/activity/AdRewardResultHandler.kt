package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.lifecycleScope

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

import kotlinx.coroutines.launch

internal class AdRewardResultHandler(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: MusicAlbumActivity,
) : (Boolean) -> Unit {
    override operator fun invoke(rewardEarned: Boolean) {
        if (rewardEarned) {
            // The dialog is closed before the launch, tolerating a saved instance state.
            fragment.dismissAllowingStateLoss()
            activity.lifecycleScope.launch {
                AdRewardResolutionCollector(activity).invoke(this)
            }
        } else {
            // With no reward earned, the resolution stays unchanged and the reward ad is offered again.
            activity.handleWatchAdChoice(false)
        }
    }
}

/*
 * Reacts to a rewarded-ad result: on reward it closes the dialog and emits the fixed resolution to
 * the ad view model, otherwise it clears the loading state.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

private class ResolutionAdCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: MusicAlbumActivity,
) : (Boolean) -> Unit {
    override fun invoke(rewarded: Boolean) {
        if (rewarded) {
            // Allowing state loss keeps dismissal from throwing if the activity state is already
            // saved.
            fragment.dismissAllowingStateLoss()
            activity.lifecycleScope.launch {
                activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    activity.adViewModel.resolutionFlow.emit(1080)
                }
            }
        } else {
            activity.setResolutionAdLoading(false)
        }
    }
}

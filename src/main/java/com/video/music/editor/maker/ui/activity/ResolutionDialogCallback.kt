/*
 * Handles the watch-ad dialog result: a watched ad dismisses the dialog and emits 1080 to
 * resolutionFlow, otherwise showResolutionAd is called.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

private class ResolutionDialogCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: DeepEditActivity,
) : (Boolean) -> Unit {
    override fun invoke(isWatched: Boolean) {
        if (isWatched) {
            // dismissAllowingStateLoss does not throw if the activity's state is already saved.
            fragment.dismissAllowingStateLoss()
            activity.lifecycleScope.launch {
                // The emit waits until the activity is at least CREATED.
                activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    activity.settingViewModel.resolutionFlow.emit(1080)
                }
            }
        } else {
            activity.showResolutionAd()
        }
    }
}

/*
 * On true, dismisses the dialog and emits 1080 on the resolution flow; on false, asks the activity
 * to show the ad.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

class ResolutionAdResultHandler(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: DeepEditActivity,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            fragment.dismissAllowingStateLoss()
            activity.lifecycleScope.launch {
                // The emit runs only while the activity is at least CREATED; the coroutine
                // finishes when the activity is destroyed.
                activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    activity.settingViewModel.resolutionFlow.emit(1080)
                }
            }
        } else {
            activity.showResolutionAd()
        }
    }
}

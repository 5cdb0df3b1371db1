/*
 * Reacts to the ad dialog's Boolean result: true dismisses the dialog and starts the 1080
 * resolution emitter; false tells the activity the ad was skipped.
 */
package com.video.music.editor.maker.recorder

import androidx.lifecycle.lifecycleScope
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

internal class ResolutionAdCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: RecorderActivity,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            fragment.dismissAllowingStateLoss()
            // This coroutine stays suspended until the activity is destroyed, then is cancelled.
            activity.lifecycleScope.launch {
                val block = ResolutionAdLifecycleBlock(activity)
                block.collect()
            }
        } else {
            activity.onResolutionAdSkipped()
        }
    }
}

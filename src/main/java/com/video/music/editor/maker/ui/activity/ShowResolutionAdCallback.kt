/*
 * Ad dialog callback: a watched ad dismisses the dialog and starts the post-reward resolution size
 * observer; otherwise showResolutionAd runs.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.lifecycleScope
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

internal class ShowResolutionAdCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: CameraEditActivity,
    ) : (Boolean) -> Unit
{
    override fun invoke(adWatched: Boolean)
    {
        if( adWatched )
        {
            // Allowing state loss keeps dismissal from throwing once the activity has saved its
            // state.
            fragment.dismissAllowingStateLoss()
            activity.lifecycleScope.launch {
                activity.observeResolutionSizeAfterReward()
            }
        }
        else
        {
            activity.showResolutionAd()
        }
    }
}

/*
 * Callback for the ad dialog: a watched ad closes the dialog and starts the resolution-result
 * observer, otherwise showResolutionAd runs.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.lifecycleScope
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import kotlinx.coroutines.launch

internal class OpenResolutionDialogCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: CameraEditActivity,
    ) : (Boolean) -> Unit
{
    override fun invoke(adWatched: Boolean)
    {
        if( adWatched )
        {
            fragment.dismissAllowingStateLoss()
            // lifecycleScope holds the long-suspending observer and cancels it when the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                activity.observeResolutionDialogResult()
            }
        }
        else
        {
            activity.showResolutionAd()
        }
    }
}

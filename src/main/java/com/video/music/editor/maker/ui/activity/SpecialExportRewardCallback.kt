package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

internal class SpecialExportRewardCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: CameraEditActivity,
    ) : (Boolean) -> Unit
{
    override fun invoke(adWatched: Boolean)
    {
        // A declined ad does nothing here, unlike the resolution callbacks.
        if( adWatched )
        {
            fragment.dismissAllowingStateLoss()
            activity.findWaterMarkHelp()?.removeWaterMark()
            // Playback is stopped and state reset to 0 before the export starts.
            activity.playerController.setPlaying( false )
            activity.updateSpecialExportState( 0 )
            activity.startSpecialExport()
        }
    }
}

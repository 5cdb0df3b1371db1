package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

/**
 * Callback for the rewarded-ad dialog of a special export (camera video or magic picture); it acts
 * only when the reward was granted, so a closed or failed ad leaves the export waiting.
 */
internal class SpecialExportRewardCallback private constructor(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: CameraEditActivity?,
    private val pictureActivity: MagicPictureActivity?,
    ) : (Boolean) -> Unit
{
    constructor(fragment: BreakWatchAdDialogFragment, activity: CameraEditActivity) : this(fragment, activity, null)

    constructor(activity: MagicPictureActivity, fragment: BreakWatchAdDialogFragment) : this(fragment, null, activity)

    override fun invoke(adWatched: Boolean)
    {
        // A declined ad does nothing here, unlike the resolution callbacks.
        if( adWatched )
        {
            fragment.dismissAllowingStateLoss()
            activity?.let {
                it.waterMarkHelp?.hideWatermark()
                // Playback is stopped and state reset to 0 before the export starts.
                it.setPlaying( false )
                it.specialExportClicks = 0
                it.resolutionIndex = CameraEditActivity.RESOLUTION_1080P
                it.exportVideo()
            }
            // The picture's watermark is cleared and its export state set to done (2) before it
            // is saved.
            pictureActivity?.let { MagicPictureActivity.finishSpecialExport(it) }
        }
    }
}

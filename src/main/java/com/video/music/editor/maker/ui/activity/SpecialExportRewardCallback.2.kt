package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

/**
 * Callback for the rewarded-ad dialog; it acts only when the reward was granted, so a closed or
 * failed ad leaves the export waiting.
 */
internal class SpecialExportRewardCallback(
    private val activity: MagicPictureActivity,
    private val fragment: BreakWatchAdDialogFragment
) : (Boolean) -> Unit {

    override fun invoke(rewarded: Boolean) {
        if (rewarded) {
            // The await flag is cleared and the state set before the dialog is dismissed and the
            // export starts.
            MagicPictureActivity.exportViewModel(activity).exportAwait = false
            MagicPictureActivity.setExportState(
                activity,
                2
            )
            fragment.dismissAllowingStateLoss()
            MagicPictureActivity.exportViewModel(activity).startExport()
            MagicPictureActivity.onExportRewarded(activity)
        }
    }
}

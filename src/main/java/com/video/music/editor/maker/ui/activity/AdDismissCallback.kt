/*
 * Reacts to the ad dialog's Boolean outcome: once the ad is watched, it unlocks a watermark-free
 * 1080 export and starts it.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

internal class AdDismissCallback(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: VideoExportResultActivity
) : (Boolean) -> Unit {
    override fun invoke(isAdWatched: Boolean) {
        // A false result does nothing here, so the dialog stays open and export settings stay
        // unchanged.
        if (isAdWatched) {
            fragment.dismissAllowingStateLoss()
            activity.templateViewModel.setWatermark(false)
            activity.templateViewModel.setResolution(1080)
            activity.startExport()
        }
    }
}

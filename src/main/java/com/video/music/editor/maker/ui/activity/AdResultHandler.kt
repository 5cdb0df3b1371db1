/*
 * Turns the outcome of a rewarded ad into the next step for a template download. It reacts to the
 * Boolean result that the ad flow passes in.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

internal class AdResultHandler(
    private val fragment: BreakWatchAdDialogFragment,
    private val activity: VideoTemplateDetailListActivity,
    private val response: TemplateResponse
) : (Boolean) -> Unit {
    override fun invoke(rewarded: Boolean) {
        // When the ad is rewarded, the dialog is closed and the download starts. Otherwise the
        // ad-required dialog is shown, with AdDismissDownloadAction as its callback.
        if (rewarded) {
            // This dismissal goes ahead even if the activity's state has already been saved.
            fragment.dismissAllowingStateLoss()
            activity.startDownload(response)
        } else {
            activity.showAdRequiredDialog(AdDismissDownloadAction(activity, response))
        }
    }
}

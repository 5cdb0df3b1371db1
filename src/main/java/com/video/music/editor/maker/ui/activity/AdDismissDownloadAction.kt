/*
 * A no-argument callback that, when invoked, asks the activity to download the video for the
 * template it was built with.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse

internal class AdDismissDownloadAction(
    private val activity: VideoTemplateDetailListActivity,
    private val response: TemplateResponse
) : () -> Unit {
    override fun invoke() {
        activity.downloadTemplateVideo(response)
    }
}

/*
 * A deferred action that passes the template returned in a result Intent to the activity.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

internal class ResultTemplateAction(
    private val data: Intent?,
    private val activity: VideoTemplateDetailListActivity
) : () -> Unit {
    override fun invoke() {
        // This is null when the Intent is null or has no "data" extra, and handleSelectedTemplate
        // receives that null.
        val selected = data?.getParcelableExtra<TemplateResponse>("data")
        activity.handleSelectedTemplate(selected)
    }
}

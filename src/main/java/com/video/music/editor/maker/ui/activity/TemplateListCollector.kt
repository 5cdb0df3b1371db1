/*
 * A flow collector that forwards each emitted template list to the activity's submitTemplates.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.flow.FlowCollector

internal class TemplateListCollector(
    private val activity: VideoTemplateDetailListActivity
) : FlowCollector<List<TemplateResponse>> {
    /**
     * It is called once for each emission, in order, inside the collecting coroutine.
     */
    override suspend fun emit(value: List<TemplateResponse>) {
        activity.submitTemplates(value)
    }
}

/*
 * Passes each recommended-templates response from the flow straight to the main activity's
 * handler.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import kotlinx.coroutines.flow.FlowCollector

class RecommendTemplatesCollector(private val activity: MainActivity) :
    FlowCollector<RecommendTemplateResponse> {

    override suspend fun emit(response: RecommendTemplateResponse) {
        // Every emitted response is passed whole to the activity with no filtering.
        activity.handleRecommendData(response)
    }
}

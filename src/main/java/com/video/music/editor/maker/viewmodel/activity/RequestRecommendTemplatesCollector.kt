/*
 * Forwards each recommend-templates response to the view model's recommendTemplatesFlow, switching
 * to the main dispatcher for every emit.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class RequestRecommendTemplatesCollector<T>(
    private val viewModel: MainViewModel
) : FlowCollector<RecommendTemplateResponse> {

    override suspend fun emit(value: RecommendTemplateResponse) {
        // withContext keeps the upstream collection suspended until the emit on the main thread
        // returns.
        withContext(Dispatchers.Main) {
            viewModel.recommendTemplatesFlow
                .emit(value)
        }
    }
}

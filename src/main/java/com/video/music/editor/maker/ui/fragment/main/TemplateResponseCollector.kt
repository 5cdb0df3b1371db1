/*
 * Forwards each home template response to the fragment with isLoadMore false;
 * TemplateFlowCollector attaches it to the view model's template flow.
 */
package com.video.music.editor.maker.ui.fragment.main

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import kotlinx.coroutines.flow.FlowCollector

class TemplateResponseCollector(
    private val fragment: TemplatesFragment,
) : FlowCollector<HomeTemplateResponse> {
    override suspend fun emit(value: HomeTemplateResponse) {
        fragment.handleHomeData(value, isLoadMore = false)
    }
}

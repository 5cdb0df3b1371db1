/*
 * Forwards each home template response to the fragment with isLoadMore set to true, unlike
 * TemplateResponseCollector, which passes false.
 */
package com.video.music.editor.maker.ui.fragment.main

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import kotlinx.coroutines.flow.FlowCollector

class TemplateRefreshCollector(
    private val fragment: TemplatesFragment,
) : FlowCollector<HomeTemplateResponse> {
    override suspend fun emit(value: HomeTemplateResponse) {
        fragment.handleHomeData(value, isLoadMore = true)
    }
}

/*
 * Serves as the flow collector that copies a fetched like state onto a template detail and hands
 * the changed detail back to the view model with its parent response.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.flow.FlowCollector

internal class ChangeTemplateInfoFavorCollector(
    private val templateDetail: TemplateDetail?,
    private val viewModel: VideoTemplateDetailListViewModel,
    private val templateResponse: TemplateResponse
) : FlowCollector<TemplateLikeResponse> {
    override suspend fun emit(value: TemplateLikeResponse) {
        // A null detail means there is nothing to mark, so every emission is dropped.
        templateDetail ?: return

        // Nothing to update when the favor state is unchanged.
        if (templateDetail.isLike == value.isLike) return
        templateDetail.isLike = value.isLike
        viewModel.updateTemplateDetail(templateResponse, templateDetail)
    }
}

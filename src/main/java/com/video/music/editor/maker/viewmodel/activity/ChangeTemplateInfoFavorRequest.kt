/*
 * Fetches the like state of one template and feeds each result to
 * ChangeTemplateInfoFavorCollector; failures go to a handler that takes no action, so the detail
 * stays unchanged.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams as TemplateLikeRequest
import com.bribeza.video.repository.data.source.repository.TemplateRepository

import kotlinx.coroutines.flow.catch

internal suspend fun VideoTemplateDetailListViewModel.changeTemplateInfoFavorWork(
    categoryId: String,
    templateId: String,
    templateDetail: TemplateDetail?,
    viewModel: VideoTemplateDetailListViewModel,
    templateResponse: TemplateResponse
){
    // The collector updates the viewModel argument, not the receiver, so callers must pass the
    // intended instance.
    TemplateRepository.getInstance().getTemplateLikes(TemplateLikeRequest(categoryId, templateId))
            .catch { changeTemplateInfoFavorErrorHandler(it) }.collect(ChangeTemplateInfoFavorCollector(templateDetail, viewModel, templateResponse))
}

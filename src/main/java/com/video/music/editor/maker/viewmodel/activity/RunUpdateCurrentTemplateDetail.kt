/*
 * Fetches one template's detail, stores it in the view model's detail map under the template id,
 * republishes that map through detailMapFlow, and, on the main thread, adds liked templates to
 * TemplateLikeListLiveData.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.source.repository.TemplateRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

suspend fun updateCurrentTemplateDetailWork(templateResponse: TemplateResponse, viewModel: VideoTemplateDetailListViewModel){
    TemplateRepository.getInstance().getTemplateDetail(templateResponse.id)
        .catch {
            // Lookup errors are ignored.
        }
        .collect {
            // A repeated id replaces the earlier detail, so the map keeps one entry per template.
            viewModel.templateDetails += templateResponse.id to it
            viewModel.detailMapFlow.emit(viewModel.templateDetails)
            withContext(Dispatchers.Main) {
                if (it.isLike){
                    TemplateLikeListLiveData.addTemplateLike(templateResponse)
                }
            }
        }
}

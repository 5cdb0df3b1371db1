/*
 * Picks the repository call that loads a page of templates for the detail list view model, based
 * on its mode and category id. It then wraps that call's flow with withLoading, passing hasData
 * and the refresh layout.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.TopicIdParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository

import kotlinx.coroutines.flow.Flow

internal fun updateListFlow(
    tempPage: Page,
    hasData: Boolean,
    refresh: SmartRefreshLayout?,
    viewModel: VideoTemplateDetailListViewModel
): Flow<PageList<TemplateResponse>> {
    // The next pages of the stored list are asked with the seed it was fetched with.
    val seed = SeedParams(com.bribeza.video.repository.data.livedata.TemplateLiveData.getSeed(viewModel.category))
    // Mode 3 is checked first, so the category id is sent as a topic id even when it is 0000.
    return if (viewModel.mode == 3) {
        TemplateRepository.getInstance()
            .getTemplateListByTopic(
                TopicIdParams(viewModel.category.id),
                tempPage,
                seed, null
            ).withLoading(hasData, refresh = refresh)
    } else if (viewModel.category.id == "0000") {
        // Category id 0000 uses the magic list endpoint instead of the ordinary category list.
        TemplateRepository.getInstance()
            .templateMagicList(
                CategoryIdParams(viewModel.category.id),
                tempPage,
                seed, null
            ).withLoading(
                hasData, refresh = refresh
            )
    } else {
        // Every other category uses the plain category list. All three branches pass the same page
        // and seed, with a null final argument.
        TemplateRepository.getInstance()
            .getTemplateList(
                CategoryIdParams(viewModel.category.id),
                tempPage,
                seed, null
            ).withLoading(
                hasData, refresh = refresh
            )
    }
}

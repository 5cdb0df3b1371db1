/*
 * Takes each loaded page of templates on the main thread, ends the refresh layout's load-more
 * state, and merges the page into the view model's template list.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alvaza.base.lib.utils.LogUtil
import com.bribeza.video.repository.data.reponse.common.PageList as PageResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class UpdateListCollector(
    private val refresh: SmartRefreshLayout?, private val model: VideoTemplateDetailListViewModel
) : FlowCollector<PageResponse<TemplateResponse>> {
    override suspend fun emit(value: PageResponse<TemplateResponse>) {
        withContext(Dispatchers.Main) {
            if (!value.pageInfo.hasNext) {
                refresh?.finishLoadMoreWithNoMoreData()
                LogUtil.i("LoadMore finishLoadMoreWithNoMoreData")
            } else {
                refresh?.finishLoadMore()
                LogUtil.i("LoadMore finishLoadMore")
            }
            // A currentPage of 0 leaves pager.page as it was, so the reset check below uses the
            // previous page.
            if (value.pageInfo.currentPage != 0) {
                model.pager.page = value.pageInfo.currentPage
            }
            // Works on a copy, so model.templateList stays untouched until updateTemplateList.
            val arrayList = ArrayList(model.templateList)
            // Page 1 starts a fresh list and later pages append, e.g. existing [A,B] plus page
            // [B,C] gives [A,B,C].
            if (model.pager.page == 1){
                arrayList.clear()
            }
            arrayList.addAll(value.list.filter {item ->
                !arrayList.contains(item)
            })

            model.updateTemplateList(arrayList)

        }
    }
}

/*
 * Collects each recommend-template response for one category. It stores the response meta and
 * updates the category's paging cursor. It then merges the page into the category's list and
 * publishes that list to the view model's cache, flow and LiveData. Finally it closes both
 * refresh-layout indicators and reports load timing.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribeza.video.repository.data.livedata.LiveDataHolder
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.ApiResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.TemplateReport

import kotlinx.coroutines.flow.FlowCollector

internal class RecommendTemplateCollector(
    private val startTime: Long,
    private val viewModel: MainViewModel,
    private val category: Category,
    private val refreshLayout: SmartRefreshLayout,
    private val minDuration: Long
) : FlowCollector<ApiResponse<TemplateResponse>> {

    override suspend fun emit(value: ApiResponse<TemplateResponse>) {
        // Measured when the response arrives, so it spans the whole request; e.g. start 1000 and
        // now 7200 gives 6200 ms.
        val duration = System.currentTimeMillis() - startTime

        // 存储元数据
        MainViewModel.storeMeta(viewModel, category, value.meta())

        // 获取分页参数
        val paging = MainViewModel.pagingParamsFor(viewModel, category).also {
            // A mode of 0 keeps the stored cursor; any other mode becomes the cursor and is saved
            // back for this category.
            if (value.meta().mode != 0) {
                it.cursor = value.meta().mode
                MainViewModel.saveCursor(viewModel, category, it)
            }
        }

        // 更新数据列表
        val list = viewModel.listFor(category)
        // Type 1 replaces the list with this page; other types append, so a load-more keeps the
        // earlier items.
        if (paging.type == 1) {
            // 下拉刷新时清空现有列表
            list.clear()
        }
        list.addAll(value.data())

        // 更新缓存、Flow 和对应的 LiveData
        MainViewModel.templateListCache(viewModel)[category.id] = list
        // The same list instance goes to the cache, the flow and the LiveData; if no flow exists
        // for the id, that emit is skipped.
        MainViewModel.templateFlows(viewModel)[category.id]?.emit(list)
        LiveDataHolder.setPaging(category, paging)
        LiveDataHolder.setList(category, list)
        // 使用refreshLayout实例来完成刷新或加载更多操作
        refreshLayout.finishRefresh()
        // Load-more is finished on every page, whether or not meta reports further pages.
        refreshLayout.finishLoadMore()

        // 报告性能指标
        if (duration >= minDuration) {
            // Flag 132 is sent only for slow loads, e.g. 6200 ms against the 5000 ms threshold
            // passed in by the request; flag 131 below is sent for every response.
            TemplateReport.track(
                flags = 132,
                pageName = "foryou",
                startTime = duration,
                source = "main"
            )
        }
        TemplateReport.track(
            flags = 131,
            pageName = "foryou",
            startTime = duration,
            source = "main"
        )
    }
}

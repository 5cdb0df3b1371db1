/*
 * Runs one recommend-template fetch for a category, either as a refresh or as a load-more. It
 * copies the category's stored paging into new params and moves them to the next page when loading
 * more. On refresh it restores a pending item. It then requests templates, attaches
 * RecommendTemplateErrorHandler through catch and hands each emission to
 * RecommendTemplateCollector. That collector saves cursor changes after the response arrives.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribeza.repository.http.model.common.PagingParams
import com.bribeza.video.repository.data.cache.PendingCache
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.request.CategoryRequest
import com.bribeza.video.repository.data.request.SessionRequest
import com.bribeza.video.repository.data.request.TemplateRequestInfo
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import com.bribeza.video.repository.util.report.TemplateReport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

internal class RecommendTemplateRequest(
    private val refreshLayout: SmartRefreshLayout,
    private val viewModel: MainViewModel,
    private val category: Category,
    private val loadMore: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Taken before the connectivity check and passed to the collector, so the reported
        // duration covers the whole request.
        val startTime = System.currentTimeMillis()
        // When offline, only the refresh indicator is closed, and no request is sent.
        if (!NetworkUtils.isConnected()) {
            refreshLayout.finishRefresh()
            return
        }

        // 准备分页参数
        val paging = MainViewModel.pagingParamsFor(viewModel, category).let {
            // Only type and page are passed, so the next-page step below changes this copy and not
            // the stored params.
            val newPage = PagingParams(type = it.type, page = it.page)
            newPage.withTag(viewModel.defaultTag())
            if (loadMore) {
                newPage.nextPage()
            }
            if (newPage.type == 1) {
                TemplateReport.track(
                    flags = 130,
                    pageName = "foryou",
                    source = "main"
                )
            } else {
                TemplateReport.track(
                    flags = 130,
                    pageName = "foryou",
                    source = "main"
                )
            }
            newPage
        }

        // 处理挂起任务
        if (paging.type == 1 && PendingCache.hasPending) {
            // A pending id of 0 means nothing to restore; after a restore the id is reset to 0, so
            // later refreshes do not restore it again.
            val pendingId = PendingCache.pendingId()
            if (pendingId != 0L) {
                viewModel.restorePending(pendingId)
                PendingCache.setPendingId(0L)
            }
        }

        // 发起服务请求
        val flow = TemplateRepository.createService().fetchTemplates(
            categoryRequest = CategoryRequest(categoryId = category.id),
            requestInfo = paging,
            sessionRequest = SessionRequest(viewModel.sessionId().toString()),
            templateRequestInfo = TemplateRequestInfo(localId = viewModel.userId())
        ).catch(RecommendTemplateErrorHandler(refreshLayout = refreshLayout))

        // 使用收集器处理流数据
        val collector = RecommendTemplateCollector(startTime, viewModel, category, refreshLayout, 5000L)
        // Collecting suspends invoke until the flow completes, so the caller waits for every
        // emission to be handled.
        flow.collect(collector)
    }

}

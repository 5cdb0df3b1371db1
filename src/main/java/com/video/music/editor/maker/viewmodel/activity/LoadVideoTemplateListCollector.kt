/*
 * Handles one loaded page of templates for a category. It reports the load time according to how
 * the load started, closes the load-more footer when there is no next page, and updates the view
 * model's paging state. It then merges the page into the category's list and publishes that list
 * to the view model's flow, to TemplateLiveData and, on page 1, to the preload cache. A refresh, a
 * header pull and a footer pull each report their own pair of actions, and a slow load is reported
 * with its duration capped at 5000 ms.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreLoadTemplate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.AutoLoadMoreInfo
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.video.repository.data.livedata.TemplateLiveData

import kotlinx.coroutines.flow.FlowCollector

class LoadVideoTemplateListCollector<T>(
    private val startTime: Long,
    private val refreshLayout: SmartRefreshLayout?,
    private val isRefresh: Boolean,
    private val cacheKey: String,
    private val isFirstPage: Boolean,
    private val viewModel: MainViewModel,
    private val category: Category
) : FlowCollector<PageList<TemplateResponse>> {

    override suspend fun emit(value: PageList<TemplateResponse>) {

        // Time since startTime: with startTime 1000 and a current time of 7200 it is 6200, so the
        // 5000 ms slow-load report below fires.
        val loadTime =
            System.currentTimeMillis() - startTime
        val refreshState = refreshLayout?.state
        // isRefresh takes priority over the layout state, and this branch sends only the slow-load
        // report, never ACTION_141.
        if (isRefresh) {
            if (loadTime >= 5000L) {
                TemplateReport.reportTemplate(
                    TemplateReport.TplAction.ACTION_142,
                    cacheKey,
                    loadingDuration = 5000L
                )
            }

        } else if (refreshState?.isHeader == true && refreshState.isOpening) {
            if (loadTime >= 5000L) {
                TemplateReport.reportTemplate(
                    TemplateReport.TplAction.ACTION_142,
                    cacheKey,
                    loadingDuration = 5000L
                )
            }
            TemplateReport.reportTemplate(
                TemplateReport.TplAction.ACTION_141,
                cacheKey,
                loadingDuration = loadTime
            )

        } else if (refreshState?.isFooter == true && refreshState.isOpening) {
            if (loadTime >= 5000L) {
                TemplateReport.reportTemplate(
                    TemplateReport.TplAction.ACTION_132,
                    cacheKey,
                    loadingDuration = 5000L
                )
            }
            TemplateReport.reportTemplate(
                TemplateReport.TplAction.ACTION_131,
                cacheKey,
                loadingDuration = loadTime
            )

        }

        val hasNext = value.pageInfo.hasNext

        if (!hasNext) {
            // The footer is only told there is no more data when the server reports no next page.
            if (refreshState?.isFooter == true && refreshState.isOpening) {
                //上拉加载中的情况
                refreshLayout?.finishLoadMoreWithNoMoreData()

            }
            //刷新时footer未处于加载中
            if (isRefresh && refreshState?.isFooter == true && !refreshState.isOpening) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
        // hasNext, currentPage and totalPage are all read from the response's pageInfo through
        // run.
        viewModel.updateLoadMoreInfo(category, value.pageInfo.run { AutoLoadMoreInfo(hasNext, currentPage, totalPage) })
        val recommendParams =
            viewModel.getPageInfo(category)
        // A currentPage of 0 leaves the stored page parameters unchanged, so the page == 1 check
        // below uses the earlier value.
        if (value.pageInfo
                .currentPage != 0
        ) {

            recommendParams.withPage(
                value.pageInfo.currentPage
            )

            viewModel.setPageInfo(category, recommendParams)
        }

        val oldList = viewModel.getTemplateList(category)

        //分页到了第一页说明需要刷新，这里移除所有
        if (recommendParams.page == 1) {
            // Page 1 means the list is being rebuilt, so items from earlier pages are removed
            // before the new page is merged in.
            oldList.clear()
        }

        //去重添加
        oldList.addAll(value.list.filter { !oldList.contains(it) })

        //存入缓存
        viewModel
            .templateLists[cacheKey] = oldList

        //获取liveData 发送数据
        val favoriteLiveData =
            viewModel
                .templateFlows[cacheKey]
        // The merged list is emitted only if a flow is registered under cacheKey; otherwise the
        // safe call does nothing.
        favoriteLiveData?.emit(oldList)
        //存入分类数据
        TemplateLiveData
            .setPage(category, recommendParams)
        TemplateLiveData
            .setTemplates(category, oldList)
        TemplateLiveData.setSeed(category, viewModel.lastRefreshTime.toString())

        // The preload cache is written only for page 1 and only when the tab list is not empty,
        // and the entry holds the merged items.
        if (TemplateCache
                .getTemplateTabList().size > 0 && recommendParams.page == 1
        ) {
            val preLoadTemplate = PreLoadTemplate()
            preLoadTemplate.category = category
            preLoadTemplate.list.addAll(oldList)

            TemplateCache
                .setPreloadTemplate(cacheKey, preLoadTemplate)
        }
    }
}

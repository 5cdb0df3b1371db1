/*
 * Loads paginated template lists for each category and keeps a cache, a page counter and server
 * pagination state for each one. Results go out through a shared flow and TemplateLiveData.
 * loadVideoTemplateList is the entry point: it reads the refresh layout's state to pick a page,
 * fetches it on the IO dispatcher, then updates the page counter, the pagination state and the
 * cache, in that order, before it emits. All categories share one job, so each call cancels any
 * load still running. Show and click events go to a separate action report queue.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page as PageInfo
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.model.media.ActionInfo
import com.bribeza.video.repository.data.model.media.PreLoadTemplate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.PageInfo as Pagination
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.view.skeleton.StateView
import com.bribeza.view.skeleton.ViewStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateCategoryListViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * With replay 0, a list emitted while nothing is collecting is not kept, so a later subscriber
     * gets only the next load's list.
     */
    val templateListFlow = MutableSharedFlow<List<TemplateResponse>>(replay = 0)

    /**
     * Keyed by category id, it holds the merged list of every page loaded so far. After each
     * response the whole list is replaced rather than edited in place.
     */
    private val templateCache = mutableMapOf<String, MutableList<TemplateResponse>>()

    /**
     * Server pagination for each category id, created on demand by getCategoryState and updated in
     * place by saveCategoryState.
     */
    private val categoryStates = mutableMapOf<String, Pagination>()

    val pageSize = 10
    /**
     * Mirrors the page info of whichever category loaded last; it is not kept per category.
     */
    val pageInfo: PageInfo =
        PageInfo(1, pageSize)
    /**
     * The base for the next request of each category id: the page of the last response, starting
     * at page 1.
     */
    private val categoryPages = mutableMapOf<String, PageInfo>()

    /**
     * For a category seen for the first time this creates page 1 with pageSize. The returned
     * object is kept and edited in place after each response.
     */
    private fun pageInfoOf(category: Category): PageInfo =
        categoryPages.getOrPut(category.id) { PageInfo(1, pageSize) }
    var lastLoadTime: Long = 0
    /**
     * Shared by all categories, so starting a load for one category cancels a load still running
     * for another.
     */
    private var loadJob: Job? = null


    /**
     * Needs both the server's hasNext flag and currentPage below totalPage. For example,
     * currentPage 3 with totalPage 3 gives false even when hasNext is true.
     */
    fun hasMore(category: Category): Boolean {
        val state = getCategoryState(category)
        return state.hasNext && state.currentPage < state.totalPage
    }

    /**
     * Creates and stores a default Pagination on first access, so the same object is returned
     * every time and saveCategoryState later changes it.
     */
    fun getCategoryState(category: Category): Pagination {
        val categoryId = category.id
        val state = categoryStates[categoryId]
        if (state == null) {
            return categoryStates.getOrPut(categoryId) { Pagination() }
        }
        return state
    }

    /**
     * Copies the three fields into the stored object instead of storing response, so a caller
     * already holding the result of getCategoryState sees the update.
     */
    fun saveCategoryState(category: Category, response: Pagination) {
        val state = getCategoryState(category)
        state.totalPage = response.totalPage
        state.currentPage = response.currentPage
        state.hasNext = response.hasNext
    }

    /**
     * Returns a copy of the cached templates of the category, registering an empty cache entry if none exists.
     */
    fun getCachedTemplates(category: Category): MutableList<TemplateResponse> {
        val categoryId = category.id
        var result = templateCache[categoryId]
        if (result == null) {
            result = mutableListOf()
        }
        if(!templateCache.containsKey(categoryId)) {
            templateCache[categoryId] = result
        }
        // Sets from on the cached objects themselves, before the copy is made.
        result.forEach { templateResponse ->
            templateResponse.from = 1
        }
        return CollectionUtils.newArrayList(*result.toTypedArray())
    }


    fun loadVideoTemplateList(
        category: Category,
        viewSkeleton: StateView? =null,
        refresh: SmartRefreshLayout? =null,
        needLoading:Boolean,
        isPreLoad:Boolean = false
    ) {
        val categoryId = category.id
        // Because of this cancel, a response to the older request is never applied, even when it
        // was for a different category.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            val startTime = System.currentTimeMillis()
            // Reading the cache also registers an empty entry for a new category. hasData is
            // passed to withLoading and decides whether the offline branch shows the no-internet
            // state.
            val hasData = getCachedTemplates(category).size > 0
            if (NetworkUtils.isConnected()) {
                // Captured before the request. The catch block uses this state, while the collect
                // block reads the state again after the response.
                val state = refresh?.getState()
                val categoryPage = pageInfoOf(category)
                // Works on a copy so the category's page info only advances after a response arrives; a
                // failed request leaves it unchanged.
                val tempPage =  PageInfo(categoryPage.page,  categoryPage.size).apply {
                    size = pageSize
                }
                // A preload while the refresh layout is idle asks for the page after the category's page info,
                // ahead of the user reaching the footer.
                if (isPreLoad && state != null && !state.isOpening) {
                    tempPage.nextPage()
                    LogUtil.i("load isPreLoad ")
                    TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_133, category.id, labelName = "category")
                } else {
                    // When neither the preload nor a refresh gesture applies, for example a first
                    // load with no refresh layout, tempPage stays equal to the category's page and
                    // that same page is requested again.
                    if (state != null && state.isHeader && state.isOpening) {
                        // 下拉刷新
                        tempPage.page = 1
                        tempPage.size = pageSize
                        // A pull-down refresh restarts at page 1 with a new seed and switches
                        // pageFlag to "0"; nothing in this class sets it back.
                        pageFlag = "0"
                        requestTime = System.currentTimeMillis()
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_140, category.id, labelName = "category")
                    } else if (state != null && state.isFooter && state.isOpening) {
                        tempPage.nextPage()
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_130, category.id, labelName = "category")
                    }
                }
                // Only building the flow happens on IO. The collect call below, including its
                // body, runs on the Main dispatcher of this coroutine.
                val flow = withContext(Dispatchers.IO){
                    // The category id "0000" is served by templateMagicList and every other id by
                    // getTemplateList, with the same parameters.
                    if(category.id != "0000"){
                        TemplateRepository.getInstance().getTemplateList(
                                CategoryIdParams(categoryId),
                                tempPage,SeedParams(requestTime.toString()), ResultPageParams(result_page_id = pageFlag))
                            .withLoading(hasData, viewSkeleton, refresh, needLoading)
                    }else {
                        TemplateRepository.getInstance().templateMagicList(
                                CategoryIdParams(categoryId),
                                tempPage,SeedParams(requestTime.toString()), ResultPageParams(result_page_id = pageFlag))
                            .withLoading(hasData, viewSkeleton, refresh, needLoading)
                    }
                }
                // After stopping the refresh or load-more animation that was open when the request
                // began, the error is swallowed. A failure therefore leaves the cache, the page
                // info and the pagination state as they were.
                flow.catch { e->
                    state?.let {
                        if(it.isHeader && it.isOpening) {
                            refresh?.finishRefresh()
                        }else if(it.isFooter && it.isOpening) {
                            refresh?.finishLoadMore()
                        }
                    }

                }.collect { data ->
                    val endState = refresh?.getState()
                    // Duration is measured from the start of the coroutine. For example, a refresh
                    // taking 6200 ms reports ACTION_142 with 5000 and then ACTION_141 with 6200,
                    // while 3000 ms reports only ACTION_141.
                    val delta = System.currentTimeMillis() - startTime
                    if (endState != null && endState.isHeader && endState.isOpening) {
                        // 下拉刷新
                        if (delta >= 5000) {
                            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_142, category.id, loadingDuration = 5000, labelName = "category")
                        }
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_141, category.id, loadingDuration = delta, labelName = "category")
                    } else if (endState != null && endState.isFooter && endState.isOpening) {
                        if (delta >= 5000) {
                            TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_132, category.id, loadingDuration = 5000, labelName = "category")
                        }
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_131, category.id, loadingDuration = delta, labelName = "category")
                    }
                    // Page 1 resets the category's page info; any other page records the page that
                    // loaded, so it follows the last page that loaded.
                    val loadedPage = categoryPage.page
                    // Both branches leave categoryPage.page equal to tempPage.page, and loadedPage
                    // keeps the old value for the append check below. For example, with the
                    // category at page 2 a footer load requests page 3: loadedPage is 2 and
                    // categoryPage becomes 3.
                    if (tempPage.page == 1) {
                        categoryPage.page = 1 // 重置为第一页
                        categoryPage.size = pageSize
                    } else {
                        categoryPage.page = tempPage.page
                        categoryPage.size = pageSize
                    }
                    // The shared pageInfo is overwritten after every response, whatever category
                    // it belongs to.
                    pageInfo.page = categoryPage.page
                    pageInfo.size = pageSize
                    var noData = false
                    // With no next page, an open footer is set to no-more-data. A preload also
                    // does this while the footer is visible but idle, so the footer shows the end
                    // before the user pulls it.
                    if (!data.pageInfo.hasNext) {
                        endState?.let {
                            if (it.isFooter && it.isOpening) {
                                refresh?.finishLoadMoreWithNoMoreData()
                                noData = true
                            }
                        }
                        if(isPreLoad) {
                            endState?.let {
                                if (it.isFooter && !noData) {
                                    refresh?.finishLoadMoreWithNoMoreData()
                                }
                            }
                        }
                    }
                    // Saved before the list is built, so hasMore already reflects this response by
                    // the time collectors get the list.
                    saveCategoryState(category, data.pageInfo)
                    val list = getCachedTemplates(category)
                    // Page 1 replaces the cached list; later pages not yet cached append to the copy
                    // returned by getCachedTemplates.
                    if (tempPage.page == 1) {
                        list.clear()
                    }
                    // Requesting the page already loaded again, for example loadedPage 2 and
                    // tempPage 2, adds nothing, so items are not duplicated. The unchanged list is
                    // still cached and emitted.
                    if (tempPage.page == 1 || tempPage.page != loadedPage) {
                        list.addAll(data.list)
                    }
                    // The copy replaces the cached list, so lists emitted earlier keep their old
                    // contents.
                    templateCache[categoryId] = list
                    templateListFlow.emit(list)

                    // Published only after the flow emit, which can suspend until active
                    // collectors take the list.
                    TemplateLiveData.setPage(category, categoryPage)
                    TemplateLiveData.setTemplates(category, list)
                    TemplateLiveData.setSeed(category, requestTime.toString())
                    // Only a page-1 result, from a refresh or a first load, is stored as the
                    // category's preload snapshot.
                    if (tempPage.page == 1) {
                        PreLoadTemplate().apply {
                            this.category = category
                            this.list.addAll(list)
                        }.also {
                            TemplateCache.setPreloadTemplate(categoryId,it)
                        }
                    }
                }
            } else {
                // When offline, cached items stay on screen and only a category with no data shows
                // the no-internet state. Both refresh and load-more are finished as failed,
                // whichever one was open.
                if (!hasData) {
                    viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
                }
                refresh?.finishRefresh(false)
                refresh?.finishLoadMore(false)
            }
        }
    }

    /**
     * Sent as the seed of every request. It stays 0 until the first pull-down refresh and is
     * shared by all categories.
     */
    var requestTime = 0L

    /**
     * Sent as result_page_id; it is "1" until a pull-down refresh sets it to "0".
     */
    var pageFlag = "1"
    /**
     * Show and click reports differ only in the tag passed to buildTemplateAction.
     */
    fun onTemplateShow(templateResponse: TemplateResponse) {
        reportAction(ActionReportUtil.buildTemplateAction(templateResponse, "tpl_show"))
    }

    fun onTemplateClick(templateResponse: TemplateResponse) {
        reportAction(ActionReportUtil.buildTemplateAction(templateResponse, "tpl_click"))
    }

    private fun reportAction(className: ActionInfo) {
        ActionReportUtil.enqueueAction(className)
    }
}

/*
 * Drives a swipeable, paged list of video templates for one category and publishes every change to
 * the screen through shared flows. selectCategory chooses a cache by mode, installs its list and
 * page, selects the given item and, when the cache is empty, calls updateList to load a page from
 * the network or the test repository. updateCurrent emits each new selection and, for templates,
 * starts a detail fetch on IO that the next selection cancels. The report, share, favourite and
 * download methods each start their own coroutine and pass this view model to helper functions,
 * which read and update its state.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.constants.VESDKConstants
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.model.media.ActionInfo
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.request.vesdktest.DataBeanParams
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.source.repository.VesdkTestRepository
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import com.bribeza.video.repository.util.report.ActionReportUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transform

/**
 * Every flow here is a MutableSharedFlow with no replay and no buffer, so emit suspends until each
 * current subscriber has taken the value, and a value emitted while nobody collects is lost; that
 * is why every emit is wrapped in viewModelScope.launch.
 */
class VideoTemplateDetailListViewModel(application: Application) : AndroidViewModel(application) {
    var isMySelectEntry: Boolean = false
    /**
     * Set to the wall-clock time whenever updateCurrent publishes a new selection; only this class
     * writes it.
     */
    var lastUpdateCurrentTime = 0L
        private set
    var isFristInit = false

    //当前选中的页面内容
    lateinit var currentSelectPage: Any

    //最后选中的模板时间戳
    var lastTemplateTime: Long = 0
    /**
     * Detail fetch for the current selection; updateCurrent cancels it before publishing a new
     * selection.
     */
    private var currentTemplateJob: Job? = null
    /**
     * While this job is active, shareVideoFile returns without doing anything.
     */
    private var downloadJob: Job? = null

    var isJustBackPlay = false

    //页面是否处于暂停状态
    var isPaused = false

    //列表数据来源，1 与其他值分别对应不同的缓存
    var mode = 1

    //当前选中的目录
    var category = localCategory()
        private set

    //选中的第几个
    var selectedIndex = -1
    /**
     * Paging state for the category; updateList reads a copy of it and never mutates it, and
     * selectCategory replaces it with the cached page.
     */
    internal var pager = Page()
    /**
     * Cancelled at the start of each non-local updateList, so only the latest load keeps
     * collecting.
     */
    private var updateListJob: Job? = null

    var isForceRefresh = false

    /**
     * 当前选中的内容
     */
    val selectionFlow = MutableSharedFlow<Any>()

    /**
     * 模板列表数据发生变化
     */
    val templateListFlow = MutableSharedFlow<List<TemplateResponse>>()

    /**
     * 模板详情发生改变
     */
    val detailMapFlow = MutableSharedFlow<Map<String, TemplateDetail?>>()
    /**
     * Template details keyed by template id; changeTemplateInfoFavor toggles the like flag on
     * entries found here.
     */
    var templateDetails: Map<String, TemplateDetail?> = mutableMapOf()
        internal set

    //去加入vip
    val joinVipFlow = MutableSharedFlow<Any>()

    //弹框买会员
    val showVipDialogFlow = MutableSharedFlow<TemplateResponse>()

    /**
     * 模板列表更新了
     */
    val templateUpdateFlow = MutableSharedFlow<List<TemplateResponse>>()

    /**
     * 模板列表集合
     */
    var templateList: List<TemplateResponse> = mutableListOf()
        private set

    //广告弹框显示状态
    val flagFlow = MutableSharedFlow<Boolean>()

    fun sendShowAdDialog(isSee: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            flagFlow.emit(isSee)
        }
    }

    fun selectCategory(category: Category, selected: TemplateResponse) {
        val list: List<TemplateResponse>
        val pager2: Page
        // mode 1 reads TemplateLiveData and any other value reads MayLikeTemplateLiveData; both
        // return the list and page cached for this category.
        if (mode == 1) {
            list = TemplateLiveData.getTemplates(category)
            pager2 = TemplateLiveData.getPage(category)
        } else {
            list = com.bribeza.video.repository.data.livedata.MayLikeTemplateLiveData.getTemplates(category)
            pager2 = com.bribeza.video.repository.data.livedata.MayLikeTemplateLiveData.getPage(category)
        }
        this.category = category
        pager = pager2
        templateList = list
        // Stays -1 when the selected template is not in the cached list.
        selectedIndex = list.indexOf(selected)
        updateCurrent(selected)
        updateTemplateList(list)
        // templateList was assigned synchronously above, so this check sees the new category's
        // list; an empty cache triggers a first load.
        if (templateList.size == 0) {
            updateList()
        }
    }

    fun updateList(refresh: SmartRefreshLayout? = null) {
        // The local category is filled from the favourites in TemplateCache, with no paging and no
        // network call.
        if (category.id == "localCategory") {
            updateTemplateList(TemplateCache.getMyFavoriteTemplates())
            return
        }
        updateListJob?.cancel()
        updateListJob = viewModelScope.launch(Dispatchers.Main) {
            // True when the list already holds items; it is passed on to withLoading and
            // updateListFlow unchanged.
            val isEmpty = templateList.size > 0

            val dataState: Flow<PageList<TemplateResponse>?> =
                if (VESDKConstants.isTestMode()) {
                    val result = VesdkTestRepository.getInstance()
                        .getData(DataBeanParams("videoae", category.id))
                        .withLoading(isEmpty, refresh = refresh)
                    // Each DataBean list reaches the list as templates (veimpl TemplateConverters).
                    UpdateListMapper(result)
                } else {
                    val smartState = refresh?.state
                    // Works on a copy with the size forced to 10. A pull on the header resets it
                    // to page 1, a pull on the footer advances it with nextPage, and any other
                    // state keeps the stored page number.
                    val page = Page(pager.page, pager.size)
                    page.withSize(10)
                    if (smartState != null && smartState.isHeader && smartState.isOpening) {
                        page.withPage(1)
                        page.withSize(10)
                    } else if (smartState != null && smartState.isFooter && smartState.isOpening) {
                        page.nextPage()
                    }
                    // Only building the flow runs on IO; the flow is collected below in this Main
                    // coroutine.
                    withContext(Dispatchers.IO) {
                        updateListFlow(
                            page, isEmpty, refresh, this@VideoTemplateDetailListViewModel
                        )
                    }
                }
            // Null pages are dropped, and each non-null page goes to a new UpdateListCollector
            // built with the refresh layout and this view model.
            dataState
                .transform { data ->
                    if (data != null) {
                        emit(data)
                    }
                }
                .collect { it ->
                    UpdateListCollector(refresh, this@VideoTemplateDetailListViewModel).emit(it)
                }
        }
    }

    /*
    * 切换页面
    * */
    fun updateCurrent(any: Any) {
        // The isInitialized check is needed because reading an unset lateinit property throws.
        // Selecting an equal item again does nothing.
        if (::currentSelectPage.isInitialized && currentSelectPage == any) {
            return
        }
        // currentSelectPage is only assigned inside the coroutine below, so the equality check
        // above compares against the last selection that was actually published.
        currentTemplateJob?.cancel()
        viewModelScope.launch(Dispatchers.Main) {
            currentSelectPage = any
            selectionFlow.emit(any)
            lastUpdateCurrentTime = System.currentTimeMillis()
            // Only templates record lastTemplateTime and fetch details; other page kinds are just
            // emitted.
            if (any is TemplateResponse) {
                lastTemplateTime = System.currentTimeMillis()
                updateCurrentTemplateDetail(any)
            }
        }
    }


    /**
     * 更新模板信息
     */
    internal fun updateTemplateDetail(item: TemplateResponse, detail: TemplateDetail) {
        viewModelScope.launch(Dispatchers.Main) {
            updateTemplateDetailWork(detail, item, this@VideoTemplateDetailListViewModel)
        }
    }

    private fun updateCurrentTemplateDetail(item: TemplateResponse) {
        // The job is kept so that the next updateCurrent can cancel it.
        currentTemplateJob = viewModelScope.launch(Dispatchers.IO) {
            updateCurrentTemplateDetailWork(item, this@VideoTemplateDetailListViewModel)
        }
    }

//埋点====================================================================================================

    /**
     * 取消点赞埋点
     */
    fun reportCancelLike(template: TemplateResponse) {
        // Each report method builds a template action under a fixed event name and queues it
        // through reportcollect.
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_cancel_like"))
    }

    /**
     * 上一个埋点
     */
    fun reportPrew(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_prew"))
    }

    /**
     * 播放结束记录
     */
    fun reportPlayFull(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_play_f"))
    }

    /**
     * Same pattern as the other report methods, under the event name tpl_play.
     */
    fun reportPlay(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_play"))
    }

    /**
     * 点赞埋点
     */
    fun reportLike(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_like"))
    }

    /**
     * 播放结束记录
     */
    fun reportPlayComplete(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_play_complete"))
    }

    /**
     * 使用模板埋点
     */
    fun reportUse(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_use"))
    }

    /**
     * 分享埋点
     */
    fun reportShare(template: TemplateResponse) {
        reportcollect(ActionReportUtil.buildTemplateAction(template, "tpl_share"))
    }


    fun changeTemplateInfoFavor(templateResponse: TemplateResponse) {
        val templateId = templateResponse.id
        val categoryId = templateResponse.categoryId
        // When a cached detail exists, its like flag is flipped and published at once, before the
        // IO work runs. When it is missing, that work still runs and receives null.
        val source = templateDetails[templateId]
        val detail = source
        if (detail != null) {
            detail.isLike = !detail.isLike
            updateTemplateDetail(templateResponse, detail)
        }
        viewModelScope.launch(Dispatchers.IO) {
            changeTemplateInfoFavorWork(categoryId, templateId, detail, this@VideoTemplateDetailListViewModel, templateResponse)
        }
    }

    private fun downloadFile(url: String, entry: String, callback: () -> Unit) {

        val file = File(entry)
        // If the file already exists, the callback runs right away on the caller's thread and no
        // job is started.
        if (file.exists()) {
            callback.invoke()
        } else {
            //下载
            downloadJob = viewModelScope.launch(Dispatchers.IO) {
                downloadFileWork(url, this@VideoTemplateDetailListViewModel, file, callback)
            }
        }
    }

    fun requestSingleTemplate(id: String) {
        viewModelScope.launch(Dispatchers.Main) {
            // The loading dialog is shown on Main before the IO request starts, and the request is
            // handed the same dialog.
            val dialog = LoadingHandlerLocator.handler()
            dialog.show()
            viewModelScope.launch(Dispatchers.IO) {
                requestSingleTemplateWork(id, dialog, this@VideoTemplateDetailListViewModel)
            }
        }
    }


    //去加入vip
    fun sendToJoinVIPPage() {
        viewModelScope.launch(Dispatchers.Main) {
            // The string is only a signal; collectors receive it as Any.
            joinVipFlow.emit("toJoin")
        }
    }

    //弹框买会员
    fun sendToShowVipDialog(item: TemplateResponse) {
        viewModelScope.launch(Dispatchers.Main) {
            // Emits the template itself, so the dialog knows which item is being offered.
            showVipDialogFlow.emit(item)
        }
    }

    internal fun updateTemplateList(list: List<TemplateResponse>) {
        viewModelScope.launch(Dispatchers.Main) {
            templateList = list
            // Collectors receive a new ArrayList holding the same items, while templateList keeps
            // the list reference that was passed in.
            templateListFlow.emit(CollectionUtils.newArrayList(*list.toTypedArray()))
        }
    }

    /**
     * 埋点
     */
    private fun reportcollect(info: ActionInfo) {
        ActionReportUtil.enqueueAction(info)
    }


    //使用模板
    fun templateUse(templateResponse: TemplateResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            templateUseWork(templateResponse)
        }
    }

    //分享模板
    fun shareContent(templateResponse: TemplateResponse) {
        val templateId = templateResponse.id
        val categoryId = templateResponse.categoryId
        // With no dispatcher given, this runs on viewModelScope's main dispatcher; the
        // ShareContentLaunch instance is invoked with this coroutine's scope.
        viewModelScope.launch {
            ShareContentLaunch(categoryId, templateId, this@VideoTemplateDetailListViewModel)(this)
        }
    }

    //分享视频
    fun shareVideoFile(templateResponse: TemplateResponse) {
        // A download or share is refused while downloadJob is still active; once it has finished,
        // later calls proceed.
        if (downloadJob?.isActive == true) {
            return
        }
        val templateId = templateResponse.id
        val categoryId = templateResponse.categoryId
        val application = getApplication<Application>()
        // The path depends only on the template id (id 42 gives 42.mp4 in the download dir), so
        // sharing the same template again reuses the saved file.
        val videoPath = File(PathConstants.getDownloadDir(application), "${templateResponse.id}.mp4").absolutePath
        // When the file is present, downloadFile calls this callback at once and the download is
        // skipped.
        downloadFile(templateResponse.video, videoPath) {
            viewModelScope.launch {
                shareVideoFileWork(videoPath, application, categoryId, templateId, this@VideoTemplateDetailListViewModel)
            }
        }
    }
}

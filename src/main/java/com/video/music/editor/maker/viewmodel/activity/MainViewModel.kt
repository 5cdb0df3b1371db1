/*
 * Backs the main screens: it keeps per-category template lists, paging state, load-more state and
 * event flows in maps keyed by category id, and exposes signal flows that screens collect.
 * Category templates come first from the preload cache and then from the network. The page sent
 * with each request depends on the SmartRefreshLayout state, and the outcome is passed to
 * LoadVideoTemplateListCollector. Home templates come from the cache, then a bundled JSON asset
 * when offline, then the network. Recommendations are limited by a daily counter. Most work runs
 * in viewModelScope coroutines, and results go to collector classes that receive this view model.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.util.withLoading
import com.bribeza.base.app.BaseApplication
import com.bribeza.repository.http.model.common.Page as PageInfo
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.constants.VESDKConstants
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as AppCache
import com.bribeza.video.repository.data.cache.ModelPictureCache
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.livedata.TemplateLiveData
import com.bribeza.video.repository.data.model.media.ActionInfo
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.video.repository.data.model.media.PreLoadTemplate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.AutoLoadMoreInfo
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.model.ModelPictureBean
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.ResultPageParams
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.SeedParams
import com.bribeza.video.repository.data.request.vesdktest.DataBeanParams
import com.bribeza.video.repository.data.source.repository.ModelRepository
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import com.bribeza.video.repository.data.source.repository.VesdkTestRepository
import com.bribeza.video.repository.util.media.AlbumConfig
import com.bribeza.video.repository.util.media.LocalMediaLoader
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.util.report.HomeReportUtil
import com.bribeza.video.repository.util.report.TemplateReport
import com.bribeza.view.skeleton.StateView as ViewSkeleton
import com.bribeza.view.skeleton.ViewStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Extends AndroidViewModel so getApplication can supply a Context, and every coroutine here is
 * launched in viewModelScope, which is cancelled when the view model is cleared.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Sent as the seed of each template request; set to the current time on a pull-down refresh,
     * or taken once from the saved cold-start time for position 0 on page 1.
     */
    var lastRefreshTime = 0L
    var currentPosition = 0
    val messageFlow = MutableSharedFlow<CharSequence>()
    /**
     * Only its size is read here, to tell getExportVideos whether exported items are already
     * shown.
     */
    internal val exportTemplates = mutableListOf<ExportTemplate>()
    val mediaFolderFlow = MutableSharedFlow<LocalMediaFolder>()
    val exportTemplatesFlow = MutableSharedFlow<List<ExportTemplate>>()
    /**
     * Like the other event flows here, this is created with no replay, so a signal emitted while
     * nothing collects it is dropped.
     */
    val appBarCheckFlow = MutableSharedFlow<Int>()
    /**
     * Created lazily by getTemplateFlow; loadVideoTemplateList emits preload lists only into a
     * flow that already exists here.
     */
    internal val templateFlows = mutableMapOf<String, MutableSharedFlow<List<TemplateResponse>>>()
    /**
     * Having a key here marks a category as loaded at least once, which turns off the preload path
     * in loadVideoTemplateList and stops getPageInfo from storing new entries.
     */
    internal val templateLists = mutableMapOf<String, List<TemplateResponse>>()
    private val pageInfos = mutableMapOf<String, PageInfo>()
    private val loadMoreInfos = mutableMapOf<String, AutoLoadMoreInfo>()
    val updateViewFlow = MutableSharedFlow<Int>()
    /**
     * At most one load job per category; starting a new load cancels the one stored here.
     */
    private var loadJobs = mutableMapOf<String, Job>()
    val homeTemplatesFlow = MutableSharedFlow<HomeTemplateResponse>()
    val homeTemplatesUpdateFlow = MutableSharedFlow<HomeTemplateResponse>()
    val recommendTemplatesFlow = MutableSharedFlow<RecommendTemplateResponse>()
    val loadErrorFlow = MutableSharedFlow<Boolean>()
    /**
     * Sent as the result page id; read from TemplateLiveData before each request and set to "0" on
     * a pull-down refresh.
     */
    var adType = "1"
    val closeGuideFlow = MutableSharedFlow<Int>()
    val pageSize = 10
    val toTopFlow = MutableSharedFlow<Int>()
    val modelPicturesFlow = MutableSharedFlow<List<ModelPictureBean>>()
    val cutoutPicturesFlow = MutableSharedFlow<List<ModelPictureBean>>()
    val musicAlbumGuideFlow = MutableSharedFlow<Int>()
    var videoCount = 0
    var favoriteCount = 0

    /** Number of exported videos the mine page lists. */
    fun refreshCount(count: Int) {
        videoCount = count
    }

    /**
     * Plain setter for the favorite count; nothing else here reads it.
     */
    fun updateFavoriteCount(count: Int) {
        favoriteCount = count
    }

    /**
     * Emits 0 as a bare signal; the value carries no data.
     */
    fun sendAppBarCheck() {
        viewModelScope.launch {
            appBarCheckFlow.emit(0)
        }
    }

    /**
     * Example: enable true, currentPage 3, pageMax 3 gives false, and currentPage 2 gives true.
     * Calling this also registers a load-more entry for a new category.
     */
    fun hasMoreData(category: Category): Boolean {
        val autoLoadMoreInfo = getLoadMoreInfo(category)
        return autoLoadMoreInfo.enable && autoLoadMoreInfo.currentPage < autoLoadMoreInfo.pageMax
    }

    /**
     * The banner group only goes to TemplateLiveData as page 1 sized to its list, for example
     * PageInfo(1, 8) for 8 items. Each recommendation group is also written to templateLists and
     * to the preload cache, and each target receives its own new list, while the template objects
     * inside are shared.
     */
    internal fun handleHomeTemplates(response: HomeTemplateResponse) {
        val recommendations = response.banner
        if (recommendations != null) {
            TemplateLiveData.setPage(
                recommendations.category,
                PageInfo(1, recommendations.list.size)
            )
            TemplateLiveData.setTemplates(
                recommendations.category,
                CollectionUtils.newArrayList(*recommendations.list.toTypedArray())
            )
        }
        for (rec in response.recommendations) {
            templateLists[rec.category.id] = CollectionUtils.newArrayList(*rec.list.toTypedArray())
            TemplateLiveData.setPage(rec.category, PageInfo(1, rec.list.size))
            TemplateLiveData.setTemplates(
                rec.category,
                CollectionUtils.newArrayList(*rec.list.toTypedArray())
            )
            // Stored so that a later first load of this category through loadVideoTemplateList can
            // show these templates before the network answers.
            val template = PreLoadTemplate(rec.category)
            template.list.addAll(CollectionUtils.newArrayList(*rec.list.toTypedArray()))
            TemplateCache.setPreloadTemplate(rec.category.id, template)
        }
    }

    /**
     * Registers an empty list for an unknown category, so after this call the preload branch of
     * loadVideoTemplateList no longer runs for it. It marks every stored template with from = 1
     * and returns a new list, so callers can't change the stored one.
     */
    fun getTemplateList(category: Category): MutableList<TemplateResponse> {
        val categoryId = category.id
        val dataList = templateLists[categoryId] ?: ArrayList()
        if (!templateLists.containsKey(categoryId)) {
            templateLists[categoryId] = dataList
        }
        for (template in dataList) {
            template.from = 1
        }
        return CollectionUtils.newArrayList(*dataList.toTypedArray())
    }

    fun resetCategory(category: Category) {}

    /**
     * Runs on IO and loads local media of the single type 1; hasData is true when exportTemplates
     * already holds items and is passed to withLoading along with the views.
     */
    fun getExportVideos(viewSkeleton: ViewSkeleton? = null, refresh: SmartRefreshLayout? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val hasData = exportTemplates.size > 0
            val mediaTypes = mutableListOf<Int>()
            mediaTypes.add(1)
            LocalMediaLoader.loadMedia(getApplication<Application>(), AlbumConfig(mediaTypes))
                .withLoading(hasData, viewSkeleton, refresh)
                .collect(ExportVideosCollector(this@MainViewModel))
        }
    }

    /**
     * Cancels any running load for the category, then runs on Main because it updates refresh and
     * skeleton views. The first load publishes the preload list; when online it requests a page
     * chosen from the refresh state; when offline it ends the refresh with failure.
     */
    fun loadVideoTemplateList(
        category: Category,
        viewSkeleton: ViewSkeleton? = null,
        refresh: SmartRefreshLayout? = null,
        loading: Boolean,
        isPreLoad: Boolean = false,
        position: Int? = -1
    ) {
        var needLoading = loading
        val categoryId = category.id
        loadJobs[categoryId]?.cancel()
        val job = viewModelScope.launch(Dispatchers.Main) {
            // 首次加载先展示预加载缓存的模板
            if (!templateLists.containsKey(categoryId)) {
                // A null in cover, coverPreview or name is replaced by an empty string before the
                // list reaches the UI; the cast lets the null check compile.
                val preList = TemplateCache.getPreloadTemplate(categoryId)?.list ?: ArrayList()
                for (template in preList) {
                    if ((template.cover as String?) == null) template.cover = ""
                    if ((template.coverPreview as String?) == null) template.coverPreview = ""
                    if ((template.name as String?) == null) template.name = ""
                }
                // A non-empty preload list is already on screen, so the loading indicator is
                // suppressed for the request that follows.
                if (preList.isNotEmpty()) needLoading = false
                TemplateLiveData.setPage(category, getPageInfo(category))
                TemplateLiveData.setTemplates(category, preList)
                templateFlows[categoryId]?.emit(preList)
                // Storing the list ends the first-load branch for this category; getPageInfo at
                // the line above still runs before this, so it saves its page info.
                templateLists[categoryId] = preList
            }
            val startTime = System.currentTimeMillis()
            val hasData = getTemplateList(category).size > 0
            if (NetworkUtils.isConnected()) {
                val templateFlow = if (VESDKConstants.isTestMode()) {
                    VesdkTestRepository.getInstance()
                        .getData(DataBeanParams("videoae", categoryId))
                        .withLoading(hasData, viewSkeleton, refresh, needLoading)
                        .map { it }
                } else {
                    val state: RefreshState? = refresh?.state
                    val pageInfo = getPageInfo(category)
                    // Works on a copy, so advancing the request page here leaves the stored page
                    // info unchanged.
                    val requestPageInfo = PageInfo(pageInfo.page, pageInfo.size)
                    requestPageInfo.size = pageSize
                    adType = TemplateLiveData.getFollowScope(category)
                    // Example: a preload call with an idle layout asks for the next page and
                    // reports 133. A pull-down refresh restarts at page 1 and reports 140, and a
                    // footer pull asks for the next page and reports 130. With no layout, the
                    // stored page is used as it is.
                    if (isPreLoad && state != null && !state.isOpening) {
                        LogUtil.i("load isPreLoad ")
                        requestPageInfo.nextPage()
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_133, categoryId)
                    } else if (state != null && state.isHeader && state.isOpening) {
                        requestPageInfo.page = 1
                        requestPageInfo.size = pageSize
                        if (position != null && position == 0) {
                            AppCache.setColdStart(false)
                        }
                        adType = "0"
                        TemplateLiveData.setFollowScope(category, adType)
                        lastRefreshTime = System.currentTimeMillis()
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_140, categoryId)
                    } else if (state != null && state.isFooter && state.isOpening) {
                        requestPageInfo.nextPage()
                        TemplateReport.reportTemplate(TemplateReport.TplAction.ACTION_130, categoryId)
                    }
                    // 第一页时优先使用保存的刷新时间
                    if (requestPageInfo.page == 1) {
                        if (position != null && position == 0) {
                            if (AppCache.isColdStart()) {
                                val savedTime = AppCache.getColdStartTime()
                                if (savedTime != 0L) {
                                    lastRefreshTime = savedTime
                                    AppCache.setColdStartTime(0L)
                                }
                            }
                        }
                    }
                    TemplateRepository.getInstance()
                        .getTemplateList(
                            CategoryIdParams(categoryId),
                            requestPageInfo,
                            SeedParams(lastRefreshTime.toString()),
                            ResultPageParams(result_page_id = adType)
                        )
                        .withLoading(hasData, viewSkeleton, refresh, needLoading)
                }
                // Built once per load and handed each PageList the flow emits; other element types
                // are skipped by the type check below.
                val collector = LoadVideoTemplateListCollector<PageList<TemplateResponse>>(
                    startTime, refresh, isPreLoad, categoryId, false, this@MainViewModel, category
                )
                // Errors are only printed, and both refresh and load-more end as successful after
                // every emission.
                templateFlow
                    .catch { it.printStackTrace() }
                    .collect {
                        @Suppress("UNCHECKED_CAST")
                        if (it is PageList<*>) collector.emit(it as PageList<TemplateResponse>)
                        LogUtil.i("loadVideoTemplateList cost ${System.currentTimeMillis() - startTime}")
                        refresh?.finishRefresh(true)
                        refresh?.finishLoadMore(true)
                    }
                // Skips the offline handling below.
                return@launch
            }
            // Offline: the no-internet state shows only when nothing is listed; both refresh and
            // load-more end as failed.
            if (!hasData) {
                withContext(Dispatchers.Main) {
                    viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
                }
            }
            refresh?.finishRefresh(false)
            refresh?.finishLoadMore(false)
        }
        // Stored after launch, so the next call for this category can cancel it.
        loadJobs[categoryId] = job
    }

    @Throws(IOException::class)
    private fun copyAssetToCache(fileName: String, context: Context) {
        val file = File(context.cacheDir, "/assets/$fileName")
        if (file.exists()) return
        val inputStream: InputStream = context.assets.open(fileName)
        FileUtils.createOrExistsFile(file)
        if (file.length() != inputStream.available().toLong()) {
            val outputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            while (true) {
                // 循环从输入流读取 buffer字节
                val byteCount = inputStream.read(buffer)
                if (byteCount == -1) break
                // 将读取的输入流写入到输出流
                outputStream.write(buffer, 0, byteCount)
            }
            outputStream.flush()
            inputStream.close()
            outputStream.close()
        }
    }

    /**
     * Emits 0 as a bare signal for the music album guide.
     */
    fun sendShowMusicAlbumGuide() {
        viewModelScope.launch {
            musicAlbumGuideFlow.emit(0)
        }
    }

    /**
     * Returns the stored page info or a new one, but stores the new one only while the category
     * has no template list. After the first load a missing entry is rebuilt on every call, and
     * size is always forced to 10.
     */
    internal fun getPageInfo(category: Category): PageInfo {
        val categoryId = category.id
        val pageInfo = pageInfos[categoryId] ?: PageInfo()
        if (!templateLists.containsKey(categoryId)) {
            pageInfos[categoryId] = pageInfo
        }
        pageInfo.size = 10
        return pageInfo
    }

    /**
     * A refresh always loads. Otherwise, when hasMoreData is false, both refresh and load-more end
     * as failed without a request; a load goes through loadVideoTemplateList without a loading
     * indicator.
     */
    fun loadRecommendTemplate(category: Category, refreshLayout: SmartRefreshLayout, isRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            if (!isRefresh && !hasMoreData(category)) {
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
                return@launch
            }
            loadVideoTemplateList(category, refresh = refreshLayout, loading = false)
        }
    }

    /**
     * Builds a "tpl_click" action for the template and queues it through reportAction.
     */
    fun reportTemplateClick(template: TemplateResponse) {
        reportAction(ActionReportUtil.buildTemplateAction(template, "tpl_click"))
    }

    /**
     * Collects the cached export list on Main into MineExportTemplatesCollector; the cold flow
     * rebuilds it on each call.
     */
    fun getMineExportVideos() {
        viewModelScope.launch(Dispatchers.Main) {
            getExportTemplatesFromCache().collect(MineExportTemplatesCollector(this@MainViewModel))
        }
    }

    /**
     * Two independent IO coroutines each copy two assets in order. A failure skips the rest of its
     * own pair but not the other pair.
     */
    fun saveModelPicToLocal(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                copyAssetToCache("cat_model_local.jpg", context)
                copyAssetToCache("cat_gallery_model_local.jpg", context)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                copyAssetToCache("cat_model_cutout_local.jpg", context)
                copyAssetToCache("cat_gallery_cutout_local.jpg", context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun selectMediaFolder(folderName: String?) {}

    /**
     * Makes no request when offline. When the date in yyyy-MM-dd differs from the stored one, the
     * stored count resets to 0 and is saved. With a count of 3 or more on the same day no request
     * is made, and with no stored config there is no limit.
     */
    fun requestRecommendTemplates() {
        if (!NetworkUtils.isConnected()) return
        viewModelScope.launch(Dispatchers.IO) {
            val dailyInfo = AppCache.getRecommendConfig()
            if (dailyInfo != null) {
                val todayDate = TimeUtils.date2String(Date(), "yyyy-MM-dd")
                // 跨天后重置当日次数
                if (todayDate != dailyInfo.date) {
                    dailyInfo.openCount = 0
                    dailyInfo.date = todayDate
                    AppCache.setRecommendConfig(dailyInfo)
                }
                if (dailyInfo.openCount >= 3) return@launch
            }
            TemplateRepository.getInstance().getRecommendTemplates()
                .catch(requestRecommendTemplatesErrorHandler)
                .collect(RequestRecommendTemplatesCollector<RecommendTemplateResponse>(this@MainViewModel))
        }
    }

    /**
     * The name taken from the path, minus slashes and split on ".", is compared in its first part
     * with the MD5 hex of an existing file. Example: "x/abc.jpg" gives "/abc.jpg", then "abc",
     * which is uppercased. A match keeps the file; otherwise it is deleted and downloaded again,
     * and runCatching swallows any failure.
     */
    fun findOrDownLoadPicture(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val fileName = getFileName(path)
                val downloadFile = File(PathConstants.getPictureDir(BaseApplication.appContext), fileName)
                if (downloadFile.exists()) {
                    val nameParts = fileName.replace("/", "").split(".")
                    val imageType = EncryptUtils.encryptMD5File2String(downloadFile)
                    if (imageType == nameParts.getOrNull(0)?.uppercase()) {
                        //相同资源不重复下载
                        return@launch
                    }
                    //删除之前的文件
                    FileUtils.delete(downloadFile)
                }
                DownloadFileManager.download(path, downloadFile.absolutePath)
            }
        }
    }

    /**
     * Every template report goes through this queue.
     */
    private fun reportAction(action: ActionInfo) {
        ActionReportUtil.enqueueAction(action)
    }

    /**
     * Unlike getPageInfo, this always stores a new entry, so the same instance is returned for a
     * category from then on.
     */
    private fun getLoadMoreInfo(category: Category): AutoLoadMoreInfo {
        val categoryId = category.id
        val autoLoadMoreInfo = loadMoreInfos[categoryId] ?: AutoLoadMoreInfo()
        if (!loadMoreInfos.containsKey(categoryId)) {
            loadMoreInfos[categoryId] = autoLoadMoreInfo
        }
        return autoLoadMoreInfo
    }

    /**
     * Emits 0 as a bare signal for a view update.
     */
    fun sendUpdateView() {
        viewModelScope.launch {
            updateViewFlow.emit(0)
        }
    }

    /**
     * Emits 1 as a bare signal, launched on Main.
     */
    fun sendCloseGuide() {
        viewModelScope.launch(Dispatchers.Main) {
            closeGuideFlow.emit(1)
        }
    }

    /**
     * Emits 0 as a bare signal for scrolling to the top.
     */
    fun sendToTop() {
        viewModelScope.launch {
            toTopFlow.emit(0)
        }
    }

    /**
     * Keeps the leading slash, for example "a/b.jpg" gives "/b.jpg". A path with no slash makes
     * substring(-1) throw, so the name becomes the current millis plus ".jpg".
     */
    private fun getFileName(filePath: String): String {
        return try {
            filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.jpg"
        }
    }

    /**
     * Gives the label logged when home templates fail to load; any type not listed maps to
     * "Unknown".
     */
    internal fun getNetworkTypeName(): String {
        return when (NetworkUtils.getNetworkType()) {
            NetworkUtils.NetworkType.NETWORK_NO -> "No Network"
            NetworkUtils.NetworkType.NETWORK_WIFI -> "wifi"
            NetworkUtils.NetworkType.NETWORK_2G -> "2G"
            NetworkUtils.NetworkType.NETWORK_3G -> "3G"
            NetworkUtils.NetworkType.NETWORK_4G -> "4G"
            NetworkUtils.NetworkType.NETWORK_5G -> "5G"
            else -> "Unknown"
        }
    }

    /**
     * False both for an unknown category and for an empty list, and unlike getTemplateList it
     * creates no entry.
     */
    fun hasTemplates(category: Category): Boolean {
        val categoryId = category.id
        return templateLists[categoryId]?.isNotEmpty() ?: false
    }

    /**
     * Builds a "tpl_show" action for the template and queues it through reportAction.
     */
    fun reportTemplateShow(template: TemplateResponse) {
        reportAction(ActionReportUtil.buildTemplateAction(template, "tpl_show"))
    }

    fun prefetchTemplate(templateId: String) {}

    /**
     * On a load error the catch block emits cached model pictures instead, and the collector
     * handles either source.
     */
    fun getModelPicture() {
        viewModelScope.launch(Dispatchers.IO) {
            ModelRepository.getInstance().load()
                .catch {
                    emitCachedModelPictures()
                }
                .collect(ModelPictureCollector(this@MainViewModel))
        }
    }

    /**
     * "model" selects the model list and any other type selects the cutout list. An empty cache
     * takes the new list at once. Otherwise it is replaced only when sizes differ or an origin
     * differs at some index. Example: cached [a, b] and new [a, c] differ at index 1, so the new
     * list is saved; equal origins mean no write even if other fields changed.
     */
    internal fun updateModelPictures(resList: List<ModelPictureBean>, type: String) {
        val sourceList = when (type) {
            "model" -> ModelPictureCache.getModelPictures()
            else -> ModelPictureCache.getModelCutoutPictures()
        }
        //判断本地数据是否为空，空则直接缓存解析数据，否则对比数据
        if (sourceList.isEmpty()) {
            if (type == "model") ModelPictureCache.setModelPictures(resList) else ModelPictureCache.setModelCutoutPictures(
                resList
            )
            return
        }
        var isDataUpdate = true
        if (sourceList.size == resList.size) {
            isDataUpdate = false
            sourceList.forEachIndexed { index, bean ->
                val newBean = resList.getOrNull(index)
                if (newBean != null && newBean.origin != bean.origin) {
                    isDataUpdate = true
                }
            }
        }
        if (isDataUpdate) {
            if (type == "model") ModelPictureCache.setModelPictures(resList) else ModelPictureCache.setModelCutoutPictures(
                resList
            )
        }
    }

    /**
     * Replaces the entry unconditionally, unlike getPageInfo.
     */
    internal fun setPageInfo(category: Category, pageInfo: PageInfo) {
        pageInfos[category.id] = pageInfo
    }

    /**
     * Reads the bundled JSON as UTF-8; a missing asset or a parse error returns null.
     */
    internal fun getDefaultHomeTemplates(): HomeTemplateResponse? {
        return try {
            val inputStream = BaseApplication.appContext.assets.open("home_templates_data.json")
            val bytes = inputStream.readBytes()
            GsonUtils.fromJson(String(bytes, Charsets.UTF_8), HomeTemplateResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun updateSkeleton(viewSkeleton: ViewSkeleton? = null) {}

    /**
     * Copies the three fields into the stored instance instead of replacing it, so anything
     * holding that instance sees the update.
     */
    internal fun updateLoadMoreInfo(category: Category, autoLoadMoreInfo: AutoLoadMoreInfo) {
        val info = getLoadMoreInfo(category)
        info.pageMax = autoLoadMoreInfo.pageMax
        info.currentPage = autoLoadMoreInfo.currentPage
        info.enable = autoLoadMoreInfo.enable
    }

    /**
     * Shows cached home data first: it is emitted on Main and then passed to handleHomeTemplates.
     * Offline, the bundled asset fills in when there is no cache, and the no-internet state shows
     * only when neither exists. Online, the loading state shows only when nothing is cached.
     */
    fun loadHomeTemplates(viewSkeleton: ViewSkeleton? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            var hasData = false
            TemplateCache.getTemplateHomeData()?.let {
                hasData = true
                withContext(Dispatchers.Main) {
                    homeTemplatesFlow.emit(it)
                }
                handleHomeTemplates(it)
            }
            if (!NetworkUtils.isConnected()) {
                // 无网络时使用内置的模板数据
                if (!hasData) {
                    getDefaultHomeTemplates()?.let {
                        hasData = true
                        withContext(Dispatchers.Main) {
                            homeTemplatesFlow.emit(it)
                        }
                        handleHomeTemplates(it)
                    }
                }
                if (!hasData) {
                    withContext(Dispatchers.Main) {
                        viewSkeleton?.showState(ViewStates.STATE_NO_INTERNET)
                    }
                }
                return@launch
            }
            if (!hasData) {
                withContext(Dispatchers.Main) {
                    viewSkeleton?.showState(ViewStates.STATE_LOADING)
                }
            }
            val homeFlow = TemplateRepository.getInstance().getHomeTemplates()
            homeFlow.onStart {
                viewSkeleton?.showState(ViewStates.STATE_LOADING)
            }
            // A mutable reference, so the error handler and the collector share one data flag.
            val hasDataRef = Ref.BooleanRef().also { it.element = hasData }
            homeFlow
                .catch {
                    LogUtil.i("loadHomeTemplates failed, network: ${getNetworkTypeName()}")
                    // Logs the network type, then passes the failing collector and the error to
                    // the handler.
                    LoadHomeTemplatesErrorHandler(hasDataRef, this@MainViewModel, viewSkeleton)(this, it)
                }
                .collect(LoadHomeTemplatesCollector<HomeTemplateResponse>(hasDataRef, this@MainViewModel, viewSkeleton))
        }
    }

    /**
     * A cold flow whose body runs again on every collect.
     */
    private fun getExportTemplatesFromCache(): Flow<List<ExportTemplate>> = flow {
        emitExportTemplatesFromCache()
    }

    /**
     * Returns one shared flow per category. Call it before the first load, because the preload
     * list is emitted only into a flow that already exists.
     */
    fun getTemplateFlow(category: Category): MutableSharedFlow<List<TemplateResponse>> {
        val categoryId = category.id
        val templateFlow = templateFlows[categoryId] ?: MutableSharedFlow()
        if (!templateFlows.containsKey(categoryId)) {
            templateFlows[categoryId] = templateFlow
        }
        return templateFlow
    }
}

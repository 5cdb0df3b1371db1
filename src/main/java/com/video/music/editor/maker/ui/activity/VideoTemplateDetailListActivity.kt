/*
 * Shows a vertically paged list of video templates. The list comes either from a category with a
 * starting template or from a single template id in the intent, and the view model loads it in
 * initData. Coroutine collectors started in initFlow push view model flows into a YoloAdapter
 * through submitTemplates. The scroll listener reports each settled page back as the current item,
 * and that selection flows back to refresh the page's like, share and pro labels in updateItemUi.
 * For non-VIP users, full-screen native ad beans are inserted into the list. Downloads pass
 * through a storage permission check and optional VIP or reward-ad dialogs, then an event bus that
 * finally calls downloadTemplateVideo.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.PermissionUtils
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.ad.natives.NativeFullItemViewDelegate
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityVideoTemplateDetailListBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.template.UnlockVipDialogFragment
import com.video.music.editor.maker.ui.fragment.template.VideoTemplateDetailItemViewDelegate
import com.video.music.editor.maker.ui.fragment.template.dialog.SaveAlbumDialog
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.view.GifExportPopup
import com.video.music.editor.maker.ui.view.GuideTouchView
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.VideoDetailGuidePopup
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.diff.ListDiffUtilCallback
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.enableTopInsetMargin
import com.video.music.editor.maker.util.formatCount
import com.blankj.utilcode.util.BarUtils
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.telsavio.handler.handler.FullNativeAdHelper
import com.telsavio.handler.handler.RewardAdHandler
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.common.ad.natives.TemplateNativeBean
import com.bribeza.video.repository.data.cache.HallNearbyCoercing as AppCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.LOCAL_CATEGORY
import com.bribeza.video.repository.data.reponse.isCategory0005
import com.bribeza.video.repository.data.reponse.tabName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.CategoryReporter
import com.bribeza.video.repository.util.report.PreviewReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

class VideoTemplateDetailListActivity :
    BaseActivity(R.layout.activity_video_template_detail_list) {
    /**
     * Values for EXTRA_FROM_TYPE. TYPE_BACK_AD makes onBackPressed show the exit ad and do a plain
     * back. TYPE_NO_AD skips the entry ad in onResume. TYPE_DEFAULT turns load-more off in
     * setupViews. Every other value takes the normal path in each case.
     */
    companion object {
        const val EXTRA_FROM_TYPE = "from_type"
        const val TYPE_DEFAULT = 1 // Default
        const val TYPE_BACK_AD = 2
        const val TYPE_ONE_MORE = 3
        const val TYPE_NO_AD = 4
    }

    /**
     * CreateMethod.BIND binds to the layout the base constructor already inflates, rather than
     * inflating a second copy.
     */
    internal val binding: ActivityVideoTemplateDetailListBinding by viewBinding(CreateMethod.BIND)
    internal val viewModel: VideoTemplateDetailListViewModel by viewModels()
    /**
     * Intent extras are read lazily on first use. "template_category" together with
     * "video_template" opens a category list, and "FCM_TEMPLATE_ID" opens a single template.
     */
    private val category: Category? by lazy {
        intent.getParcelableExtra("template_category")
    }
    private val defaultTemplate: TemplateResponse? by lazy {
        intent.getParcelableExtra("video_template")
    }
    private val templateId: String? by lazy {
        intent.getStringExtra("FCM_TEMPLATE_ID")
    }
    private val adapter: YoloAdapter by lazy {
        YoloAdapter()
    }
    internal var notchHeight = 0
    /**
     * Assigned in init only after the category or id check passes, so it stays null when the
     * screen opens without either.
     */
    private var proxyCache: HttpProxyCacheServer? = null
    internal var guideView: GuideTouchView? = null
    /**
     * Last item emitted by selectionFlow. The back button reports it, and like-list changes
     * refresh its page.
     */
    private var lastPreviewItem: Any? = null
    internal var videoPopup: BasePopupWindow? = null
    private var loadingDialog: LoadingAdDialog? = null
    /**
     * False while the snapped page is a native ad bean rather than a template.
     */
    private var isTemplateItem = true
    private var nativeAdHelper = Md5FileNameGenerator()
    private var fromType = TYPE_DEFAULT
    /**
     * Guards the ACTION_242 preview-duration report so it is sent at most once per activity,
     * whether it comes from the first page change or from leaving with back.
     */
    private var durationReported = false
    /**
     * Download keys that are all cancelled on the next scroll movement and then cleared.
     */
    private var pendingDownloadKeys: MutableList<String> = ArrayList()
    /**
     * Starts at -1 so the first idle snap always counts as a new page.
     */
    private var lastScrollPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry type is stored in the view model before super.onCreate, so it is already set
        // when the base class runs init and initData.
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, TYPE_DEFAULT)
        // fromType has to be set here because setupViews, onResume and onBackPressed all read it.
        super.onCreate(savedInstanceState)
    }

    private val previewAdPlacement: String =""
    private val proAdPlacement: String =""
    private val nativeAdPlacement: String =""
    /**
     * Indexes where native ad beans were already added, so the same slot is never filled twice.
     */
    var nativeAdPositions: ArrayList<Int> = ArrayList()
    var nativeAdStartPosition: Int = -1//Native advertising starting position

    /**
     * Preloads the preview and reward ads, then asks the view model for data. A pushed template id
     * takes precedence over a category.
     */
    override fun initData() {
        AdHandler.loadAds(applicationContext, "ad_req_scenes_video_preview", previewAdPlacement)
        RewardAdHandler.loadAdByPriority(applicationContext, proAdPlacement, "ad_req_scenes_video_preview")

        // The lazy properties are copied into locals so the null checks below can smart-cast them.
        val templateId = templateId
        val category = category
        val defaultTemplate = defaultTemplate
        if (templateId != null) {
            // A single pushed template has no further pages, so load-more is switched off before
            // the request.
            binding.refresh.setEnableLoadMore(false)
            viewModel.requestSingleTemplate(templateId)
        } else if (category != null && defaultTemplate != null) {
            viewModel.selectCategory(category, defaultTemplate)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Without a category or a template id none of the views or observers are set up. initData
        // also loads nothing unless an id or a category plus template is present.
        if (category == null && templateId == null) return
        //Full screen/status bar transparency
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        // Creates the local caching proxy through the video player's ProxyCacheManager, using the
        // application context so it does not hold this activity.
        proxyCache = com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.instance().newProxy(applicationContext)
        // setupViews installs the scroll listener and load-more flags before initFlow starts
        // delivering lists into the adapter.
        setupViews()
        initFlow()
    }

    /**
     * Returns null instead of throwing if reading currentSelectPage fails.
     */
    internal fun currentItem(): Any? = runCatching { viewModel.currentSelectPage }.getOrNull()

    /**
     * Places an ad at the next index after fromIndex where (index + 1) is a multiple of 4, which
     * is always 1 to 4 pages ahead. For example, fromIndex 5 gives 4 - 6 % 4 = 2, so newPos is 7.
     * fromIndex 3 gives 4 - 0 = 4, so newPos is also 7, and the positions list keeps it from being
     * added twice.
     */
    private fun maybeInsertNativeAd(fromIndex: Int) {
        if (VipInfoManager.getInstance().isVip()) return
        if (fromIndex < nativeAdStartPosition) return//Exclude start
        if (FullNativeAdHelper.isAdAvailable(nativeAdPlacement)) {
            val lastPos = 4 - (fromIndex + 1) % 4
            val newPos = fromIndex + lastPos
            if (!nativeAdPositions.contains(newPos)) {
                nativeAdPositions.add(newPos)
                adapter.add(newPos, TemplateNativeBean(newPos))
            }
        } else {
            // When no ad is ready, this only starts a load. A later settled page can then insert
            // it.
            FullNativeAdHelper.loadNativeAd(this, "ad_req_scenes_check_full_native", nativeAdPlacement)
        }
    }

    /**
     * After the explanation dialog's callback, the system permission check still runs through
     * showUnlockCheck before onGranted.
     */
    internal fun showPermissionDialog(onGranted: () -> Unit) {
        val fragment = MediaPermissionDialogFragment.newInstance {
            showUnlockCheck(onGranted)
        }
        try {
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved. Any other failure is printed and the dialog is simply not shown.
            supportFragmentManager.beginTransaction().add(fragment, fragment.toString())
                .commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setupViews() {
        binding.root.enableBottomInsetPadding(true)
        binding.back.enableTopInsetMargin(true)
        binding.back.setOnClickListener {
            onBackButtonClicked(this, it)
        }

        // A tag that does not start with "category_" turns load-more off. Otherwise load-more is
        // on for every category except LOCAL_CATEGORY.
        category?.let {
            // The category screen's tag only keys its own pages (which load more by id and seed).
            if (it.tag.isNotEmpty() && !it.tag.startsWith("category_")) {
                binding.refresh.setEnableLoadMore(false)
            } else {
                binding.refresh.setEnableLoadMore(it.id != LOCAL_CATEGORY)
            }
        }
        binding.refresh.setOnLoadMoreListener {
            onWindowRefresh(this, it)
        }
        binding.refresh.setEnableRefresh(false)
        // Snaps the list to exactly one page per fling. The snapped view is what the scroll
        // listener treats as the current page.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.templateDetailList)
        // With all durations at zero and change animations off, diff updates and inserted ad pages
        // are applied without animation.
        binding.templateDetailList.itemAnimator?.let {
            it.addDuration = 0;
            it.moveDuration = 0;
            it.changeDuration = 0;
            it.removeDuration = 0;
        }
        (binding.templateDetailList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.templateDetailList.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Acts only when scrolling has stopped on a page different from the last handled one.
            // It then updates the selection, may report how long the previous template was viewed,
            // and may insert an ad ahead.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager ?: return
                val view = snapHelper.findSnapView(layoutManager) ?: return
                val position = layoutManager.getPosition(view)
                if (position != lastScrollPosition && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (position != -1) {
                        val item = adapter.items[position]
                        isTemplateItem = item !is TemplateNativeBean
                        val lastItem = currentItem()
                        // The duration is reported only when moving from one template to another
                        // template. An ad page on either side skips the report, and
                        // lastTemplateTime of 0 means no start time was recorded.
                        if (item != lastItem && lastItem is TemplateResponse && item is TemplateResponse) {
                            if (!durationReported) {
                                durationReported = true
                                category?.let {
                                    if (viewModel.lastTemplateTime != 0L) {
                                        PreviewReport.trackPreview(
                                            PreviewReport.PreviewAction.ACTION_242,
                                            it.tabName(),
                                            item.id,
                                            System.currentTimeMillis() - viewModel.lastTemplateTime,
                                            item.isPro,
                                            item.labelName.lowercase()
                                        )
                                    }
                                }
                            }
                        }
                        // Native ad beans are also passed to updateCurrent, so the selection can
                        // be an ad page.
                        viewModel.updateCurrent(item)
                    }
                    lastScrollPosition = position
                    //Check ad insertion
                    maybeInsertNativeAd(lastScrollPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll movement at all cancels the pending downloads.
                if (pendingDownloadKeys.isNotEmpty()) {
                    pendingDownloadKeys.forEach {
                        DownloadFileManager.cancelDownload(it)
                    }
                    pendingDownloadKeys.clear()
                }
            }
        })

        val appCache = AppCache
        // The first-time detail guide needs the real size of the selected page's use button. It
        // waits for the first child attached while the adapter has items, then for that button's
        // next layout pass.
        if (appCache.isFirstVideoDetailGuide()) {
            binding.templateDetailList.let {
                it.addOnChildAttachStateChangeListener(object :
                    RecyclerView.OnChildAttachStateChangeListener {
                    private var firstAttach = true
                    override fun onChildViewAttachedToWindow(child: View) {
                        if (adapter.itemCount > 0 && firstAttach) {
                            // Cleared before the lookup, so the guide is attempted only once even
                            // if that holder is not on screen yet.
                            firstAttach = false
                            val vh = it.findViewHolderForLayoutPosition(viewModel.selectedIndex)
                            if (vh is VideoTemplateDetailItemViewDelegate.ViewHolder) {
                                val listen = vh.binding.ivUseBg
                                // Register Listener
                                listen.viewTreeObserver.addOnGlobalLayoutListener(object :
                                    ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        // The listener removes itself first, so the guide is shown
                                        // a single time.
                                        listen.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        showGuide(listen)
                                    }
                                })
                            }
                        }
                    }

                    override fun onChildViewDetachedFromWindow(child: View) {
                    }

                })
            }
        } else if (appCache.isFirstVideoSwitchGuide()) {
            // This swipe guide is shown only when the detail guide is not due, and it is marked as
            // consumed immediately.
            val guidePopup = VideoDetailGuidePopup(this)
            guidePopup.showPopupWindow()
            appCache.consumeFirstVideoSwitchGuide() //Updated status
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                }
            }
        }

        // The back arrow is flipped for right-to-left layouts and reset otherwise.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }

        // Runs after the category rules, so TYPE_DEFAULT always ends with load-more off whatever
        // the category allows.
        if (fromType == TYPE_DEFAULT) {
            binding.refresh.setEnableLoadMore(false)
        }

    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the return from another screen, asks AdShowManager to show the
        // entry ad unless the screen was opened as TYPE_NO_AD. The listener callbacks do nothing.
        if (fromType != TYPE_NO_AD) {
            AdShowManager.openTempDetailPage(this, "ad_scenes_enter_preview_page", previewAdPlacement, object : IAdShowListener() {
                override fun onShow(
                    page: String?,
                    posId: String?,
                    source: String?
                ) {
                }

                override fun onClick(
                    page: String?,
                    posId: String?,
                    source: String?
                ) {
                }

                override fun onDismiss(
                    page: String?,
                    posId: String?,
                    source: String?
                ) {
                }
            })
        }
    }

    /**
     * Preloads a reward ad whenever a pro template becomes current, so it can be ready for
     * unlocking.
     */
    private fun requestProAdIfNeeded(templateResponse: TemplateResponse) {
        if (templateResponse.isPro) {
            RewardAdHandler.loadAdByPriority(BaseApplication.appContext, proAdPlacement, "ad_req_scenes_have_pro_template_list")
        }
    }

    /**
     * Each collector runs in its own coroutine because collect suspends until cancelled.
     * repeatOnLifecycle with CREATED keeps them running until the activity is destroyed, including
     * while it is paused or stopped.
     */
    private fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectTemplatesFlow()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each selection is remembered for later reporting. Template selections also
                // preload a pro reward ad and rebind the page's video through updateItemUi with
                // isResetData true.
                viewModel.selectionFlow.collect {
                    lastPreviewItem = it
                    (it as? TemplateResponse)?.let { response ->
                        requestProAdIfNeeded(response)
                        updateItemUi(response, true)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectDetailMap()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectLoadingFlag()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectJoinVip()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectShowVipDialog()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.templateUpdateFlow.collect { submitTemplates(it) }
            }
        }
        // A download event posted by postDownloadEvent loops back here. It passes the storage
        // permission check before the template in its "data" extra is downloaded.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this, Observer { wrapper ->
            val event = wrapper.event
            val data = wrapper.data as Intent?
            if (event == "video_eventVIDEO_DOWNLOAD") {
                showUnlockCheck {
                    data?.getParcelableExtra<TemplateResponse>("data")?.let { response ->
                        downloadTemplateVideo(response)
                    }
                }
            }
        })
        // Any change to the liked list refreshes the like state of the last selected template
        // only.
        TemplateLikeListLiveData.INSTANCE.getLiveData().observe(this, Observer {
            (lastPreviewItem as? TemplateResponse)?.let { response ->
                updateItemUi(response)
            }
        })
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {

            }

            override fun onStart(owner: LifecycleOwner) {
            }

            // The view model's paused flag follows this activity's resume and pause callbacks.
            override fun onResume(owner: LifecycleOwner) {
                viewModel.isPaused = (false)
            }

            override fun onPause(owner: LifecycleOwner) {
                viewModel.isPaused = (true)
            }

            override fun onStop(owner: LifecycleOwner) {
            }

            // On destroy, any open VideoExportResultActivity is closed, and the guide and video
            // popup are dismissed so they do not outlive this window.
            override fun onDestroy(owner: LifecycleOwner) {
                com.blankj.utilcode.util.ActivityUtils.finishActivity(VideoExportResultActivity::class.java)
                guideView?.hide()
                videoPopup?.dismiss()
            }
        })
        // isPreIsPro is captured once, when the observer is created, and each value is compared
        // with it rather than with the previous one. When the status differs, the list is
        // resubmitted, which drops native ads for VIP users, and the current template is scrolled
        // back into place.
        VipInfoManager.getInstance().vipLiveData.observe(this, object : Observer<Boolean> {
            private val isPreIsPro = VipInfoManager.getInstance().isVip()
            override fun onChanged(value: Boolean) {
                val t = value
                val isSame = t == isPreIsPro
                if (!isSame) {
                    runCatching {
                        val currItem = currentItem()
                        submitTemplates(viewModel.templateList)
                        val index = adapter.items.indexOf(currItem)
                        if (index != -1) {
                            binding.templateDetailList.scrollToPosition(index)
                            viewModel.updateCurrent(currItem!!)
                            updateItemUi(viewModel.templateList[index] as TemplateResponse)
                        }
                    }
                }
                // Becoming VIP while in the isCategory0005 category leaves the screen through
                // onBackPressed.
                if (t == true && category?.let {
                        it.isCategory0005
                    } == true) {
                    onBackPressed()
                }

            }
        })
    }

    /**
     * Throttled against repeated taps. It reports the last selected item, or the starting template
     * if nothing was selected yet, and then goes back.
     */
    private fun onBackButtonClicked(activity: VideoTemplateDetailListActivity, view: View) {
        if (view.isThrottled()) return
        val data = lastPreviewItem ?: defaultTemplate
        if (data != null && data is TemplateResponse) {
            category?.let {
                CategoryReporter.reportTemplateEvent(
                    it,
                    data,
                    41
                )
            }
        }
        onBackPressed()
    }

    private fun onWindowRefresh(
        activity: VideoTemplateDetailListActivity,
        refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout
    ) {
        // Load-more hands the refresh layout itself to the view model's updateList.
        viewModel.updateList(binding.refresh)
    }

    /**
     * Empty lists are ignored. The first non-empty list registers both item delegates and attaches
     * the adapter.
     */
    internal fun submitTemplates(items: List<TemplateResponse>) {
        if (items.isEmpty()) return
        val isFirst = adapter.itemCount == 0
        if (binding.templateDetailList.adapter == null) {
            adapter.register(
                TemplateResponse::class.java,
                VideoTemplateDetailItemViewDelegate(viewModel, category)
            )
            adapter.register(TemplateNativeBean::class.java, NativeFullItemViewDelegate())
            binding.templateDetailList.adapter = adapter
        }

        val newItems = ArrayList<Any>()
        newItems.addAll(items)
        val oldItems: List<Any> = adapter.items
        // For non-VIP users, each existing ad bean is put back at its old index. Iterating in
        // ascending order keeps the later indexes valid. For VIP users the beans are left out, so
        // the diff removes them.
        if (!VipInfoManager.getInstance().isVip()) {
            oldItems.filterIsInstance<TemplateNativeBean>().forEach { nativeAd ->
                val position = oldItems.indexOf(nativeAd)
                if (position != -1) {
                    newItems.add(position, oldItems[position])
                }
            }
        }
        val layoutManager = binding.templateDetailList.layoutManager
        // The layout manager's saved position is captured before the diff and restored after it,
        // so the pager stays on the same page while items change around it.
        val parcelable: Parcelable? = layoutManager?.onSaveInstanceState()
        val diffCallback =
            ListDiffUtilCallback(oldItems, newItems)
        val callback: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(diffCallback)
        adapter.items = newItems
        callback.dispatchUpdatesTo(adapter)
        binding.templateDetailList.layoutManager?.onRestoreInstanceState(parcelable)
        // Only on the first fill does the list jump to the current item and confirm it in the view
        // model, which makes the first page shown match the selection.
        if (isFirst) {
            val currItem = currentItem()
            val index = items.indexOf(currItem)
            if (index != -1) {
                binding.templateDetailList.scrollToPosition(index)
                viewModel.updateCurrent(currItem!!)
            }
        }
    }

    /**
     * Refreshes only a page whose view holder is currently attached. When the template is not in
     * the adapter or its page is off-screen, the holder lookup finds nothing and no change is
     * made.
     */
    internal fun updateItemUi(
        templateResponse: TemplateResponse,
        isResetData: Boolean = false
    ) {
        val thumb = templateResponse.id
        val position = adapter.items.indexOf(templateResponse)
        binding.templateDetailList.findViewHolderForAdapterPosition(position)?.let { holder ->
            if (holder is VideoTemplateDetailItemViewDelegate.ViewHolder) {
                val isLike = TemplateLikeListLiveData.isTemplateLiked(templateResponse)
                val vbItem = holder.binding
                //Collection status update
                if (vbItem.like.isSelected != isLike) {
                    vbItem.like.isSelected = isLike
                    vbItem.like.setAnimation(if (isLike) "cat_ic_preview_collection.json" else "cat_ic_preview_no_collection.json")
                    vbItem.like.playAnimation()
                }
                //Like/Share update
                val templateDetail = viewModel.templateDetails[thumb]
                var likeNum = templateDetail?.likeCnt?.let {
                    formatCount(it, 1)
                } ?: ""
                var shareNum = templateDetail?.shareCnt?.let {
                    formatCount(it, 1)
                } ?: ""
                val currLikeNum = vbItem.likeCount.text.trim().toString()
                // Counts are written padded, as in " 12 ", and compared trimmed. A repeat call
                // with the same count therefore leaves the text alone. A count of "0", or any
                // segmentation template, shows the plain label instead.
                if (likeNum.isNotBlank() && likeNum != currLikeNum) {
                    vbItem.likeCount.setText(
                        if (likeNum == "0" || templateResponse.isSegmentation()
                        ) getString(R.string.like) else " $likeNum "
                    )
                }
                val currShareNum = vbItem.shareCount.text.trim().toString()
                if (shareNum.isNotBlank() && currShareNum != shareNum) {
                    vbItem.shareCount.setText(
                        if (shareNum == "0" || templateResponse.isSegmentation()
                        ) getString(R.string.share) else " $shareNum "
                    )
                }
                // Rebinding the video happens only when called from the selection flow, not on
                // like updates.
                if (isResetData) {
                    holder.bindVideo(viewModel, templateResponse, true)
                }
                vbItem.btnToVip.isVisible = !VipInfoManager.getInstance().isVip()
                vbItem.x1b.isVisible = templateResponse.isPro
                vbItem.pro.isVisible = templateResponse.isPro
                // Badges are set in order: pro visibility first, then the HOT and NEW labels, then
                // the pro images. For a pro template labelled HOT, the pro images therefore win,
                // and x1b stays hidden for VIP users.
                when (templateResponse.labelName?.uppercase()) {
                    "HOT" -> {
                        vbItem.pro.isVisible = true
                        vbItem.pro.setImageResource(R.mipmap.cat_label_hot)
                        vbItem.x1b.isVisible = true
                        // The HOT try-button image depends on the value from
                        // AppCache.getPreviewHotAb().
                        if (AppCache.getPreviewHotAb() == "A") {
                            vbItem.x1b.setImageResource(R.mipmap.cat_label_try)
                        } else {
                            vbItem.x1b.setImageResource(R.mipmap.cat_ic_use_btn_hot_labble_b)
                        }
                    }
                }
                when (templateResponse.labelName?.uppercase()) {
                    "NEW" -> {
                        vbItem.pro.isVisible = true
                        vbItem.pro.setImageResource(R.mipmap.cat_home_new_label)
                    }
                }
                if (templateResponse.isPro) {
                    vbItem.pro.setImageResource(R.mipmap.cat_label_pro)
                    vbItem.x1b.setImageResource(R.mipmap.cat_label_x1)
                    vbItem.x1b.isVisible = !VipInfoManager.getInstance().isVip()
                    vbItem.ivArrow.isVisible = false
                    vbItem.ivAdB.isVisible = !VipInfoManager.getInstance().isVip()
                }
                // Pro with VIP shows pro_use. Pro without VIP shows free_use. Any non-pro template
                // shows the default use text.
                vbItem.tvUseNow.text =
                    if (templateResponse.isPro && VipInfoManager.getInstance().isVip()) getString(R.string.pro_use) else if (templateResponse.isPro && !VipInfoManager.getInstance().isVip()) getString(R.string.free_use) else getString(
                        R.string.video_detail_use_bottom_value
                    )

            }
        }
    }

    /**
     * notchHeight is the status bar height only when the bar is visible, otherwise 0. viewGuide is
     * sized to the target button before showGuideAfterDelay runs.
     */
    internal fun showGuide(view: View) {
        notchHeight = if (BarUtils.isStatusBarVisible(this)) BarUtils.getStatusBarHeight() else 0
        val lp = binding.viewGuide.layoutParams
        lp.width = view.width
        lp.height = view.height
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                showGuideAfterDelay(view)
            }
        }
    }

    /**
     * A preview-back ad load is started every time. TYPE_BACK_AD shows the exit ad and does a
     * plain back. Every other type reports, then launches MainActivity instead of calling
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        AdHandler.loadAds(applicationContext, "ad_req_scenes_video_preview_back", previewAdPlacement)
        if (fromType == TYPE_BACK_AD) {
            AdShowManager.previewExit(this, "ad_scenes_quit_preview_page")
            super.onBackPressed()
            return
        }
        // Reporting is wrapped so that a failure there cannot stop the navigation below. The
        // duration is reported here only if no page change has already sent it.
        runCatching {
            val item = currentItem()
            if (item is TemplateResponse) {
                category?.let {
                    PreviewReport.trackPreview(
                        PreviewReport.PreviewAction.ACTION_225,
                        it.tabName(),
                        item.id,
                        isVip = item.isPro,
                        labelName = item.labelName.lowercase()
                    )
                }
                if (!durationReported) {
                    durationReported = true
                    category?.let {
                        if (viewModel.lastTemplateTime != 0L) {
                            PreviewReport.trackPreview(
                                PreviewReport.PreviewAction.ACTION_242,
                                it.tabName(),
                                item.id,
                                System.currentTimeMillis() - viewModel.lastTemplateTime,
                                item.isPro,
                                item.labelName.lowercase()
                            )
                        }
                    }
                }
            }
        }
        val intent = Intent(
            this,
            MainActivity::class.java
        )
        intent.putExtra("BACK_FROM_PREVIEW", true)
        // With CLEAR_TOP, when MainActivity is already in the task, the activities above it, this
        // one included, are finished. The "BACK_FROM_PREVIEW" extra marks this return.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        AdShowManager.previewExit(this, "ad_scenes_quit_preview_page")
    }

    /**
     * Shows a reward ad for unlocking a download. If no ad is available the callback does nothing,
     * so unlockChecked is not called.
     */
    internal fun showVideoReward(unlockChecked: () -> Unit) {
        AdRewardUtils.showRewardAd(
            this,
            "ad_scenes_unlock_download",
            adNotAvailableCallBack = {
            },
            adCallBack = VideoRewardCallback(unlockChecked, this, this)
        )
    }

    /**
     * After the reward is earned, the dialog closes and the download event is posted. That event
     * is handled by the observer registered in initFlow.
     */
    private fun showWatchAdDialog(response: TemplateResponse) {
        try {
            val dialog = BreakWatchAdDialogFragment.newInstance(
                getString(R.string.watchad_video_break_hint), "ad_scenes_unlock_download"
            )
            supportFragmentManager.beginTransaction().add(dialog, dialog.toString())
                .commitAllowingStateLoss()
            dialog.setOnRewardListener {
                dialog.dismissAllowingStateLoss()
                postDownloadEvent(response)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Without write-storage permission, the permission is requested and the callback runs only on
     * grant. A denial drops it silently.
     */
    private fun showUnlockCheck(unLockCallback: () -> Unit) {
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        unLockCallback.invoke()
                    }

                    override fun onDenied() {
                    }
                }).request()
            return
        }
       unLockCallback.invoke()
    }

    /**
     * Forwards to the two-argument downloadTemplateVideo, passing this activity.
     */
    internal fun downloadTemplateVideo(response: TemplateResponse) {
        downloadTemplateVideo(response, this)
    }

    /**
     * The latest dialog is kept so dismissLoadingDialog can close it. A second call replaces the
     * reference, so only the newest dialog can be dismissed this way.
     */
    internal fun showLoadingDialog() {
        val loadingAdDialog = LoadingAdDialog.newInstance()
        this.loadingDialog = loadingAdDialog
        if (loadingAdDialog != null) {
            supportFragmentManager.beginTransaction().let {
                it.add(loadingAdDialog, loadingAdDialog.toString())
                it.commitAllowingStateLoss()
            }
        }
    }

    /**
     * When the VIP dialog closes, a true result posts the download directly and false offers the
     * watch-ad dialog instead. Ad state changes show the loading dialog while the flag is true and
     * dismiss it otherwise.
     */
    internal fun showUnlockVipDialog(response: TemplateResponse) {
        val unlockVipDialogFragment = UnlockVipDialogFragment.newInstance(
            "download",
            getString(R.string.free_download), getString(R.string.unlock_download),
            1
        )
        unlockVipDialogFragment.setOnAdClosedListener {
            if (it) postDownloadEvent(response) else showWatchAdDialog(
                response
            )
        }
        unlockVipDialogFragment.setOnAdStateChangeListener {
            if (it) {
                showLoadingDialog()
                return@setOnAdStateChangeListener
            }
            dismissLoadingDialog()
        }
        supportFragmentManager.beginTransaction().also {
            it.add(unlockVipDialogFragment, unlockVipDialogFragment.toString())
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Sends the template through the shared event bus. The observer in initFlow picks it up and
     * applies the permission check before downloading.
     */
    private fun postDownloadEvent(response: TemplateResponse) {
        EventIntentLiveData.send(
            EventWrapper("video_eventVIDEO_DOWNLOAD", Intent().putExtra("data", response))
        )
    }

    internal fun dismissLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
    }

    /**
     * The popup is anchored to the back button and shown at the bottom.
     */
    private fun showVideoPopup(path: String) {
        val videoPopup = GifExportPopup(this, VideoPopupWindowCallback(path, this))
        videoPopup.setTitle(getString(R.string.video_save_pop_tip))
        videoPopup.setPopupGravity(Gravity.BOTTOM)
        videoPopup.showPopupWindow(binding.back)
    }

    /**
     * The fragment callback waits for any SaveAlbumDialog to be destroyed, then shows the video
     * popup and unregisters itself, so the popup appears once. Passing false limits it to this
     * manager's own fragments. The transaction commits asynchronously, so the callback is in place
     * before the dialog can close.
     */
    internal fun showSavedAlbumDialog(path: String) {
        val albumDialog = SaveAlbumDialog.newInstance(
            getString(R.string.saved_to_album_tip)
        )
        supportFragmentManager.beginTransaction()
            .add(albumDialog, albumDialog.toString())
            .commitAllowingStateLoss()
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f is SaveAlbumDialog) {
                    showVideoPopup(path)
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, false)
    }
}

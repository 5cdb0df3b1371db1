/*
 * Shows the result of a finished template export and loops the exported file in a player that
 * shrinks as the page scrolls. Below the player it offers share targets, recommended templates, a
 * GIF export and a 1080p re-export without watermark. init reads the intent, shows the
 * export-success ad and builds the template state in templateViewModel. initListener wires the
 * buttons and share events, and initData starts playback and the recommendation fetch. Ad
 * callbacks set shown/dismissed flag pairs, and the onResume observer registered in init reads and
 * clears them. Exports build a VirtualVideo through reloadVirtualVideo from the cached
 * AETemplateConfig and the layer media passed in the intent.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.alvaza.Music
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.listener.ExportListener
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.alvaza.models.VideoConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityVideopreviewBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.common.ResultShareContentFragment
import com.video.music.editor.maker.ui.fragment.common.SharePlatform
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.PreExportFragment
import com.video.music.editor.maker.ui.view.GifExportPopup
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.util.registerNetworkListener
import com.video.music.editor.maker.util.setStatusBarPadding
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.video.music.editor.maker.viewmodel.activity.ExportViewModel
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.adapter.YoloAdapter
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.cache.UsageCounters
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.ShareGuideReportUtils
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import com.bribeza.video.veimpl.util.AETemplateConfigManager
import com.bribeza.video.veimpl.util.MediaStoreHelper
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.alvaza.utils.UriUtils
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.Share2
import com.bribeza.view.skeleton.StateViewController
import com.bribeza.view.skeleton.StateViewManager
import java.io.File
import java.lang.ref.SoftReference
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow

/**
 * 导出视频成功Activity
 *
 */
class VideoExportResultActivity : BaseActivity(R.layout.activity_videopreview) {

    /**
     * 模板
     */
    private val templateResponse by lazy { intent?.getParcelableExtra<TemplateResponse?>("video_template") }

    /**
     * Read once from the intent; a null value, like a null templateResponse, makes init stop
     * early.
     */
    private val category by lazy { if (intent != null) intent.getParcelableExtra<Category?>("template_category") else null }

    //AE 编辑的参数结果集
    private val layerMediaList by lazy { intent?.getParcelableArrayListExtra<EditAEMediaInfo>("ae_template_layer") ?: arrayListOf() }


    /**
     * Filled from the cache in init or later by the config flow in initFlow; until then
     * reloadVirtualVideo returns without adding music, effects or layers.
     */
    private var templateConfig: AETemplateConfig? = null
    internal val adapter by lazy { YoloAdapter() }
    /**
     * Passed to PreExportFragment in startExport; the bitmap it still holds is recycled in the
     * onDestroy observer.
     */
    var coverBitmap: SoftReference<Bitmap>? = null

    /**
     * The GIF and export-success ad flags work in pairs, shown and dismissed. onResume acts only
     * when both of a pair are true, then resets both.
     */
    private var isGifAdDismissed = false
    private var isGifAdShown = false
    private var isExportAdShown = false
    private var isExportAdDismissed = false
    private var preExportFragment: PreExportFragment? = null
    /**
     * Set at the end of init so that one later resume, not the first, restarts playback.
     */
    private var pendingResumeCheck = false
    private var isFirstResume = true
    /**
     * The four size fields hold the player and resolution tag sizes measured once at first layout.
     * They are the 100% baseline for the scroll scaling, so they must not be re-measured after
     * shrinking starts.
     */
    private var resolutionTagHeight: Int = 0
    private var playerHeight: Int = 0
    /**
     * Net scroll distance since the top, kept up to date by the scroll listener; scaling stops
     * once it reaches scrollThreshold.
     */
    private var scrollOffset: Int = 0
    private var playerWidth: Int = 0
    private var resolutionTagWidth: Int = 0
    /**
     * A third of the measured player height, so the player shrinks to at most about two thirds of
     * its size.
     */
    private var scrollThreshold: Float = 0f
    /**
     * The report mode is "edit" only when this is 0; the default -1 and any other value report
     * "hd".
     */
    private var exportType = -1
    /**
     * Set in init to 1, 2 or 3 from the watermark and resolution state, and passed to
     * PreExportFragment; it stays 0 when the create button is shown.
     */
    private var noWatermarkType = 0
    /**
     * Compared by reference in reloadVirtualVideo to pick software decoding for blend effects
     * during export.
     */
    private var exportVirtualVideo: VirtualVideo? = null
    private var music: Music? = null
    private var customMusic: Music? = null
    private var loadingAdDialog: LoadingAdDialog? = null


    private val viewSkeleton by lazy { StateViewManager.createStateViews(binding.viewSkeleton) }

    internal val exportViewModel: ExportViewModel by viewModels()

    internal val templateViewModel: EditAETemplateViewModel by viewModels()

    private var gifExportPath: String? = null

    /**
     * Counts polling rounds in checkAdAvailable; reset to 0 when it reaches maxAdCheckCount.
     */
    private var adCheckCount = 0

    internal val binding: ActivityVideopreviewBinding by viewBinding(CreateMethod.BIND)


    /**
     * Only 480, 720 and 1080 get a label; any other resolution is reported with an empty label.
     */
    private var resolutionLabel: String = ""
    private val adReportExtra: String = ""
    private val rewardAdExtra: String = ""
    private val maxAdCheckCount = 4
    private var watermarkReportType = -1

    /**
     * BaseActivity calls init before initListener and initData, so the fields set here (path,
     * export type, labels) are ready for them.
     */
    override fun init(savedInstanceState: Bundle?) {
        // Both values are strings from the intent; exportFilePath may be a file path or a content
        // URI string, and shareVideo and getExportUri accept either.
        exportFilePath = intent?.getStringExtra("export_file_path").toString()
        exportCategoryId = intent?.getStringExtra("export_file_category_id").toString()
        // Closes the media picker left in the back stack, so going back cannot return to a picker
        // for a finished export.
        if (ActivityUtils.isActivityExistsInStack(SelectMediaActivity::class.java)) {
            ActivityUtils.finishActivity(SelectMediaActivity::class.java, false)
        }
        // Without a template and a category this screen cannot report, share or recommend
        // anything. It stops here, so no reports, flows or ads are set up (BaseActivity still runs
        // initListener and initData after init).
        if (templateResponse == null || category == null) {
            return
        }

        // The funnel map JSON comes from the lazy mapString; when parsing gives null, an empty map
        // is passed to initData instead.
        val map: Map<String, Any> = GsonUtils.fromJson<Map<String, Any>>(mapString, object : TypeToken<Map<String, Any>>() {}.type) ?: mapOf()

        /**
         * 更新背景色
         */
        window.statusBarColor = Color.TRANSPARENT
        // With a transparent status bar, the toolbar is padded so its content starts below the
        // bar.
        binding.toolbar.setStatusBarPadding(true)

        /**
         * 更新埋点
         */
        ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_1, ShareGuideReportUtils.ShareAction.CODE_1)
        initViews()
        // Turned off so the list scrolls with the outer NestedScrollView, whose scroll events
        // drive the player scaling.
        binding.mayLikeList.isNestedScrollingEnabled = false

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // observeTemplates is collected again each time the activity reaches CREATED, and
                // stopped when it drops below.
                observeTemplates()
            }
        }

        // Waits for a real layout before measuring, since the player may report 0 or a small
        // height at first.
        binding.video.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                playerHeight = binding.video.height
                // Layout passes that give 300 px or less are ignored and the listener stays
                // attached until a larger height arrives. Example: a height of 900 gives a
                // threshold of 300.
                if (playerHeight > 300) {
                    scrollThreshold = playerHeight.toFloat() / 3
                    playerWidth = binding.video.width
                    binding.video.getResolutionTag()?.let {
                        resolutionTagWidth = it.width
                        resolutionTagHeight = it.height
                    }
                    // Removed after the first good measurement so the shrunken sizes set while
                    // scrolling never replace the baseline.
                    binding.video.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // 滚动时按滚动距离缩小播放器和分辨率标签
        binding.ntdResult.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (playerHeight > 0) {
                // Scrolling down adds the step to scrollOffset and scrolling up subtracts it, so
                // the offset follows the net scroll position.
                if (scrollY > oldScrollY) {
                    LogUtil.i("scrollY    ", "Scroll DOWN")
                    scrollOffset += abs(scrollY - oldScrollY)
                    if (scrollOffset < scrollThreshold) {
                        // Example: height 900, width 1080, offset 150 gives ratio 150/900 and
                        // scale about 0.833, so the player becomes 900 × 750. Width and height use
                        // the same scale, so the aspect ratio is kept.
                        val ratio = scrollOffset.toFloat() / playerHeight
                        val layoutParams = binding.video.layoutParams
                        val width = playerWidth.toFloat()
                        val scale = 1 - ratio
                        val height = playerHeight * scale
                        layoutParams.width = (width * scale).toInt()
                        layoutParams.height = height.toInt()
                        binding.video.layoutParams = layoutParams
                        val tagParams = binding.video.getResolutionTag()?.layoutParams
                        // The resolution tag shrinks by the same scale as the player, from its
                        // measured baseline size.
                        val tagWidth = resolutionTagWidth * scale
                        val tagHeight = resolutionTagHeight * scale
                        if (tagParams != null) {
                            tagParams.width = tagWidth.toInt()
                        }
                        if (tagParams != null) {
                            tagParams.height = tagHeight.toInt()
                        }
                        // The tag's end margin is half of the value from
                        // ScreenUtils.getScreenWidth() minus 80f converted through
                        // SizeUtils.dp2px, multiplied by the same scale
                        // as the player, so the tag moves inward as the player shrinks. The cast
                        // that follows throws when resolutionTag is null, because tagParams is
                        // then null.
                        val marginEnd = Math.round((ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(80f)) * scale)
                        (tagParams as ConstraintLayout.LayoutParams).setMargins(0, 0, marginEnd, SizeUtils.dp2px(3f))
                        // Assigning layoutParams again makes the view request a new layout with
                        // the changed size and margins.
                        binding.video.getResolutionTag()?.layoutParams = tagParams
                    }
                }
                // Same scaling as the downward branch, run with the smaller offset, so the player
                // grows back toward full size as the page returns to the top.
                if (scrollY < oldScrollY) {
                    LogUtil.i("scrollY    ", "Scroll UP")
                    scrollOffset -= abs(scrollY - oldScrollY)
                    if (scrollOffset < scrollThreshold) {
                        val ratio = scrollOffset.toFloat() / playerHeight
                        val layoutParams = binding.video.layoutParams
                        val width = playerWidth.toFloat()
                        val scale = 1 - ratio
                        val height = playerHeight * scale
                        layoutParams.width = (width * scale).toInt()
                        layoutParams.height = height.toInt()
                        binding.video.layoutParams = layoutParams
                        val tagParams = binding.video.getResolutionTag()?.layoutParams
                        val tagWidth = resolutionTagWidth * scale
                        val tagHeight = resolutionTagHeight * scale
                        if (tagParams != null) {
                            tagParams.width = tagWidth.toInt()
                        }
                        if (tagParams != null) {
                            tagParams.height = tagHeight.toInt()
                        }
                        val marginEnd = Math.round((ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(80f)) * scale)
                        (tagParams as ConstraintLayout.LayoutParams).setMargins(0, 0, marginEnd, SizeUtils.dp2px(3f))
                        binding.video.getResolutionTag()?.layoutParams = tagParams
                    }
                }
                if (scrollY == 0) {
                    LogUtil.i("scrollY    ", "TOP SCROLL")
                }
            }
        }
        // Reports CODE_512 only when an ad for this scene is ready, just before showing the
        // export-success ad.
        if (AdHandler.isAdAvailable(adReportExtra)) {
            ResultReport.report(ResultReport.ResultCode.CODE_512)
        }
        // Its onShow and onDismiss only set flags; the report for a closed ad is sent from
        // onResume once both are true.
        AdShowManager.exportVideoSuccess(this, "ad_scenes_export_video", adReportExtra, object :
            IAdShowListener() {
            override fun onClick(adId: String?, groupId: String?, scene: String?) {
            }

            override fun onDismiss(adId: String?, groupId: String?, scene: String?) {
                isExportAdDismissed = true
            }

            override fun onShow(adId: String?, groupId: String?, scene: String?) {
                isExportAdShown = true
            }
        })


        // On reconnect, ads are requested again and the list is refetched with 6 items; a
        // disconnect only shows a toast and leaves the list visible.
        lifecycle.registerNetworkListener(object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType?) {
                AdHandler.loadAds(BaseApplication.appContext, "ad_req_scenes_open_network", adReportExtra)
                binding.mayLikeList.isVisible = true
                binding.tvNoNet.isVisible = false
                templateResponse?.let {
                    exportViewModel.getMayLikeList(CategoryIdParams(it.categoryId), Page(1, 6), viewSkeleton, it.id)
                }
            }

            override fun onDisconnected() {
                CustomToast(this@VideoExportResultActivity, CustomToast.TYPE_NO_NET).setText(R.string.net_error_tips)
            }
        })

        //拿到分享平台数据
        val dataList = SharePlatform.values().toList()
        // The share panel gets every SharePlatform and the exported path; a platform tap returns
        // through the event bus handled in initListener.
        FragmentUtils.add(
            supportFragmentManager,
            ResultShareContentFragment.newInstance(
                ResultShareContentFragment.Type.VIDEO,
                exportFilePath,
                dataList,
                SizeUtils.dp2px(40f)
            ), R.id.fl_share_content
        )
        // 720 is used when the extra is missing; the same value drives the player tag, the view
        // model and the report label.
        val resolution = intent.getIntExtra("video_resolution", 720)

        binding.video.setResolutionValue(resolution)
        templateViewModel.setResolution(resolution)

        //获取到是否带水印的参数值
        val videoWithWaterMark = intent.getBooleanExtra("video_with_water_mark", true)
        //同步刷新模板的组的水印
        templateViewModel.setWatermark(videoWithWaterMark)
        // exportType and watermarkReportType feed every ResultReport call on this screen; 10 means
        // exported with watermark, 11 without.
        pendingResumeCheck = true
        exportType = intent.getIntExtra("video_export_type", -1)
        watermarkReportType = if (videoWithWaterMark) 10 else 11


        // The ad marker is hidden for VIP users, who re-export without watching an ad.
        binding.ivAdLoad.isVisible = !VipInfoManager.getInstance().isVip()
        when (resolution) {
            480 -> resolutionLabel = "480P"
            720 -> resolutionLabel = "720P"
            1080 -> resolutionLabel = "1080P"
        }

        templateResponse?.let { template ->
            val prepMode = if (exportType != 0) "hd" else "edit"
            ResultReport.report(
                ResultReport.ResultCode.CODE_510, watermarkReportType, template.id, resolutionLabel, prepMode
            )
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // The export-success ad report is sent after the ad was both shown and closed,
                // that is, on the first resume after it closes.
                if (isExportAdShown && isExportAdDismissed) {
                    ResultReport.report(ResultReport.ResultCode.CODE_511)
                    isExportAdShown = false
                    isExportAdDismissed = false
                }

                // The GIF location popup waits until the GIF ad has closed. If no ad was shown,
                // the flags stay false and no popup appears.
                if (isGifAdShown && isGifAdDismissed) {
                    gifExportPath?.let {
                        showGifLocationPop(it)
                    }
                    isGifAdDismissed = false
                    isGifAdShown = false
                }

                // initData already starts playback, so the first resume is skipped. Playback is
                // restarted once, on the first later resume, because pendingResumeCheck is then
                // cleared.
                if (!isFirstResume && pendingResumeCheck) {
                    pendingResumeCheck = false
                    lifecycleScope.launch {
                        binding.video.startPlayLogic()
                    }
                }
                isFirstResume = false
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Releases the player and stops the loading animation. The cover bitmap is
                // recycled only if the soft reference still holds it.
                binding.video.release()
                binding.lavLoad.cancelAnime()
                preExportFragment = null
                coverBitmap?.let {
                    val bitmap = it.get()
                    bitmap?.recycle()
                    coverBitmap = null
                }
            }
        })

        // Always true here, because init returned earlier when either value was null; the later !!
        // rely on that.
        if (category != null && templateResponse != null) {
            reportUacEnter()
            // Template state is built before the cached config is applied, and both come before
            // the button layout, which reads watermark and resolution from the view model.
            templateViewModel.initData(category!!, templateResponse!!, ArrayList(), map.toMutableMap())
            templateConfig = AETemplateConfigManager.getCachedConfig(templateResponse!!)

            templateConfig?.let {
                LogUtil.i(" Export updateAETemplateConfig")
                templateViewModel.applyAETemplateConfig(it)
            }

            // Example: no watermark at 1080 means nothing is left to upgrade, so only the create
            // button shows. Watermark at 720 shows the 1080p label with type 3; watermark at 1080
            // gives type 1; no watermark below 1080 gives type 2.
            if (!templateViewModel.isWithWatermark() && templateViewModel.getResolution() == 1080) {
                binding.btnExportWithWm.isVisible = false
                binding.tvCreateBtn.isVisible = true
            } else {
                binding.btnExportWithWm.isVisible = true
                binding.tvCreateBtn.isVisible = false

                if (templateViewModel.isWithWatermark() && templateViewModel.getResolution() != 1080) {
                    binding.ivNoLogo.isVisible = true
                    binding.ivNoLogo.setImageResource(R.mipmap.cat_ad_label_1080p)
                    noWatermarkType = 3
                    binding.tvNoWatermark.text = getString(R.string.no_watermark_save)
                } else if (templateViewModel.isWithWatermark()) {
                    binding.ivNoLogo.isVisible = false
                    binding.tvNoWatermark.text = getString(R.string.no_watermark_save)
                    noWatermarkType = 1
                } else {
                    binding.ivNoLogo.isVisible = false
                    binding.tvNoWatermark.text = getString(R.string.result_no_watermark_save)
                    noWatermarkType = 2
                }
            }

            if (RtlChecker.isRtl()) {
                binding.back.rotation = 180f
            } else {
                binding.back.rotation = 0f
            }


            // initFlow must follow initData in the view model, because its collectors rebuild the
            // player from templateViewModel.aeFragmentInfo.
            initFlow()
            updateNoLogoButton()
            updateCreateButton()
        }
    }
    private var exportFilePath: String = ""
    internal var exportCategoryId: String = ""

    /**
     * Handles the share-platform events sent through EventIntentLiveData, the navigation buttons,
     * the re-export button and the GIF export.
     */
    override fun initListener() {
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            val eventWrapper = it as EventWrapper<*>
            if (eventWrapper.event == "video_eventselect_share_platform") {
                val intent = eventWrapper.data as Intent?
                val serializableExtra = intent?.getSerializableExtra("result_share_type") ?: return@observe
                if (serializableExtra is SharePlatform) {
                    // Each platform maps to one share-guide action code and one result code; an
                    // unmapped value gives -1, and then neither report is sent.
                    val adapterPosition = when (serializableExtra) {
                        SharePlatform.TIKTOK -> ShareGuideReportUtils.ShareAction.CODE_14
                        SharePlatform.WHATSAPP -> ShareGuideReportUtils.ShareAction.CODE_10
                        SharePlatform.YOUTUBE -> ShareGuideReportUtils.ShareAction.CODE_12
                        SharePlatform.FACEBOOK -> ShareGuideReportUtils.ShareAction.CODE_13
                        SharePlatform.INSTAGRAM -> ShareGuideReportUtils.ShareAction.CODE_11
                        SharePlatform.OTHER -> ShareGuideReportUtils.ShareAction.CODE_30
                        else -> -1
                    }
                    val resultType = when (serializableExtra) {
                        SharePlatform.TIKTOK -> ResultReport.ResultCode.CODE_534
                        SharePlatform.WHATSAPP -> ResultReport.ResultCode.CODE_530
                        SharePlatform.YOUTUBE -> ResultReport.ResultCode.CODE_532
                        SharePlatform.FACEBOOK -> ResultReport.ResultCode.CODE_533
                        SharePlatform.INSTAGRAM -> ResultReport.ResultCode.CODE_531
                        SharePlatform.OTHER -> ResultReport.ResultCode.CODE_535
                        else -> -1
                    }
                    if (resultType != -1 && adapterPosition != -1) {
                        templateResponse?.let { template ->
                            val prepMode = if (exportType != 0) "hd" else "edit"
                            ResultReport.report(
                                resultType, watermarkReportType, template.id, resolutionLabel, prepMode
                            )
                        }
                        ShareGuideReportUtils.reportShare(ShareGuideReportUtils.ShareType.CODE_1, adapterPosition)
                    }
                }
            }
        }

        // Starts a new creation from the same template; this screen closes even when there is no
        // template, so the tap always leaves it.
        binding.tvCreateBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener

            UACReportUtil.trackCustomEvent("abtest_result_page_click_create")
            templateResponse?.let { template ->

                val intent = Intent(this, SelectMediaActivity::class.java)
                intent.putExtra("video_template", templateResponse)

                // The picker is limited to the number of videos and pictures the template needs.
                intent.putExtra("video_media_limit", MediaLimit(videoNeed = template.videoNeed, imageNeed = template.pictureNeed))

                ResultReport.report(ResultReport.ResultCode.CODE_550, tplId = template.id)

                val tempMap = LinkedHashMap<String, Any>()
                // The funnel map marks this screen as the source (4); "0" is used for pro
                // templates and "1" for others.
                tempMap["create_former_page"] = 4
                tempMap["create_video_type"] = if (template.isPro) "0" else "1"
                tempMap["template_id"] = template.id

                intent.putExtra("template_category", category)

                tempMap.let {
                    intent.putExtra("create_video_funnel_map", GsonUtils.toJson(it))
                }
                startActivity(intent)
            }
            finish()
        }

        // Opens the template preview with the exported file path, reports CODE_513 first, and
        // closes this screen.
        binding.btnToVideo.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener

            templateResponse?.let { template ->
                val prepMode = if (exportType != 0) "hd" else "edit"
                ResultReport.report(
                    ResultReport.ResultCode.CODE_513, watermarkReportType, template.id, resolutionLabel, prepMode
                )
            }


            if (templateResponse != null) {
                val intent = Intent(this@VideoExportResultActivity, PreVideoTemplateActivity::class.java)
                intent.putExtra("video_template", templateResponse)
                intent.putExtra("export_file_path", exportFilePath)
                startActivity(intent)
            }
            finish()
        }
        binding.btnExportWithWm.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener

            UACReportUtil.trackCustomEvent("abtest_vm_re_suclick_special_export")
            ResultReport.report(ResultReport.ResultCode.CODE_551)
            // VIP users export at once at 1080 without watermark; others must finish the reward ad
            // in showExportAd, which then sets the same values.
            if (VipInfoManager.getInstance().isVip()) {
                templateViewModel.setWatermark(false)
                templateViewModel.setResolution(1080)
                startExport()
            } else {
                showExportAd()
            }
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        viewSkeleton.onStateClickListener = object : StateViewController.OnStateClickListener {
            override fun onStateClick(view: View?, state: Int) {
                when (state) {
                    // States 2 and 3 of the skeleton retry the recommendation fetch with a page of
                    // 6; other states do nothing.
                    2, 3 -> {
                        templateResponse?.let { template ->
                            exportViewModel.getMayLikeList(
                                CategoryIdParams(template.categoryId), Page(1, 6), viewSkeleton, template.id
                            )
                        }
                    }

                    else -> {

                    }
                }

            }
        }
        binding.ok.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("page_from", "export_result")
            // NEW_TASK with CLEAR_TASK clears the whole task, so back from the main screen cannot
            // return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        binding.tvGifExport.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener

            templateResponse?.let { template ->
                val prepMode = if (exportType != 0) "hd" else "edit"
                ResultReport.report(
                    ResultReport.ResultCode.CODE_553, watermarkReportType, template.id, resolutionLabel, prepMode
                )
            }
            // The GIF build runs on the IO dispatcher with the template aspect ratio (width /
            // height) at 10 fps; the ad shown after it is started from the export callback.
            lifecycleScope.launch(Dispatchers.IO) {
                val info = templateViewModel.aeFragmentInfo
                onExportGIF(templateViewModel.getResolution(), info.width.toFloat() / info.height, 10)
            }
        }
    }

    /**
     * super is not called, so this screen is not finished here. If MainActivity is already in the
     * task, CLEAR_TOP closes the activities above it, this one included.
     */
    override fun onBackPressed() {
        templateResponse?.let { template ->
            val prepMode = if (exportType != 0) "hd" else "edit"
            ResultReport.report(
                ResultReport.ResultCode.CODE_520, watermarkReportType, template.id, resolutionLabel, prepMode
            )
        }
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("BACK_FROM_EXPORT", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

    }

    /**
     * Runs after init. The first fetch asks for 10 recommendations, while retries and reconnects
     * ask for 6; without network the list is hidden and a toast is shown.
     */
    override fun initData() {
        if (NetworkUtils.isConnected()) {
            binding.mayLikeList.isVisible = true
            binding.mayLikeList.isNestedScrollingEnabled = false
            binding.tvNoNet.isVisible = false
            templateResponse?.let { template ->
                exportViewModel.getMayLikeList(
                    CategoryIdParams(template.categoryId), Page(1, 10), viewSkeleton, template.id
                )
            }
        } else {
            binding.mayLikeList.isVisible = false
            binding.tvNoNet.isVisible = true
            CustomToast(this, CustomToast.TYPE_NO_NET).setText(R.string.net_error_tips)
        }
        // The player loops the exported file from exportFilePath and starts at once; onResume
        // restarts it later.
        binding.video.setUp(exportFilePath, true, "")
        binding.video.setLooping(true)
        binding.video.startPlayLogic()
    }

    /**
     * Lazy, so it can be read in init before this declaration; a missing extra becomes an empty
     * string.
     */
    private val mapString by lazy { intent.getStringExtra("create_video_funnel_map") ?: "" }

    /**
     * Polls once per second while the loading dialog is up. Example: the call from showExportAd
     * makes the count 1; rounds 1 to 3 wait 1 s and call again, and round 4 resets the count and
     * closes the dialog, about 3 s in all.
     */
    private fun checkAdAvailable(context: Activity) {
        adCheckCount++
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                if (adCheckCount < maxAdCheckCount) {
                    delay(1000L)
                    checkAdAvailable(context)
                } else {
                    adCheckCount = 0
                    dismissLoadingAdDialog()
                }
            }
        }
    }

    /**
     * Accepts either a URI string or a file path; a plain path is turned into a shareable URI by
     * FileUtil.getFileUri. Any failure is printed, and then no chooser opens.
     */
    fun shareVideo(path: String) {
        try {
            val uri: Uri = if (UriUtils.isUri(path)) {
                Uri.parse(path)
            } else {
                FileUtil.getFileUri(this, "video/*", File(path))
            }
            Share2.Builder(this)
                .setContentType("video/*").setShareFileUri(uri).setTitle("cat cut")
                .build().shareBySystem()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three collectors, each active while the activity is at least CREATED. The config flow is
     * collected only when no config was cached, the export state rebuilds player data on each
     * emission, and the exporting flag is copied to the player.
     */
    fun initFlow() {
        if (templateConfig == null) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // templateResponse is known to be non-null here, because init calls this only
                    // after its null check.
                    AETemplateConfigManager.getConfigFlow(templateResponse!!).collect {
                        templateConfig = it
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                templateViewModel.exportStateFlow.collect {
                    initPlayerData()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                templateViewModel.exportingFlow.collect {
                    binding.video.isExport = it
                }
            }
        }
    }

    fun refreshPlayer() {
        refreshPlayerData()
    }

    fun isAppInstalled(context: Context, targetPackage: String): Boolean {
        val packageManager = context.packageManager
        return try {
            // A missing package throws NameNotFoundException,
            // which is turned into false.
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * A new dialog replaces the reference each time. commitAllowingStateLoss lets it be added even
     * after the state was saved.
     */
    private fun showLoadingAdDialog() {
        loadingAdDialog = LoadingAdDialog.newInstance()
        loadingAdDialog?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(it, it.toString())
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * The first callback shows the loading dialog and starts the polling in checkAdAvailable. The
     * second gets whether the reward was earned: earned starts a 1080p export without watermark,
     * otherwise a dialog offers to try again by calling this method again.
     */
    private fun showExportAd() {
        AdRewardUtils.showRewardAd(this, "ad_scenes_result_special_export_video", rewardAdExtra, {
            showLoadingAdDialog()
            checkAdAvailable(this)
        }, { rewarded ->
            if (rewarded) {
                templateViewModel.setWatermark(false)
                templateViewModel.setResolution(1080)
                startExport()
            } else {
                runCatching {
                    val fm = supportFragmentManager
                    val transaction = fm.beginTransaction()
                    val fragment = BreakWatchAdDialogFragment.newInstance(
                        getString(R.string.result_watchad_break),
                        "ad_scenes_result_special_export_video"
                    )
                    transaction.add(fragment, fragment.toString())
                    transaction.commitAllowingStateLoss()
                    fragment.setOnRewardListener {
                        fragment.dismissAllowingStateLoss()
                        showExportAd()
                    }
                }
            }
        }, false)
    }

    /**
     * The path has the form onExportGIF chose: a content URI on Android 10 and above, a file path
     * below. Failures are swallowed.
     */
    private fun deleteExportFile(path: String) {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentResolver.delete(Uri.parse(path), null, null)
            } else {
                FileUtils.deleteAll(path)
            }
        }
    }

    /**
     * Only sets the GIF ad flags; the popup is shown later from onResume once the ad has closed.
     */
    private fun showGifExportAd() {
        AdShowManager.showExportGifSuccess(this, "ad_scenes_result_export_gif", adReportExtra, object : IAdShowListener() {
            override fun onClick(adId: String?, groupId: String?, scene: String?) {
            }

            override fun onDismiss(adId: String?, groupId: String?, scene: String?) {
                isGifAdDismissed = true
            }

            override fun onShow(adId: String?, groupId: String?, scene: String?) {
                isGifAdShown = true
            }
        })
    }

    internal fun dismissLoadingAdDialog() {
        loadingAdDialog?.dismissAllowingStateLoss()
    }

    /**
     * Builds a clip of seconds 0 to 5 of the exported file at the given frame rate, with hardware
     * decoding off, sized to the longest side maxWH and the template aspect ratio. The return
     * inside runCatching leaves this method, so nothing is exported when the media object is
     * empty.
     */
    private fun onExportGIF(maxWH: Int, aspectRatio: Float, frameRate: Int) {
        val config = VideoConfig()
        config.setVideoFrameRate(frameRate)
        config.enableHWDecoder(false)
        config.setAspectRatio(maxWH, aspectRatio)
        val video = VirtualVideo()
        runCatching {
            val scene = VirtualVideo.createScene()
            val mediaObject = MediaObject(exportFilePath)
            if (MediaObjectUtils.isNull(mediaObject)) {
                return
            }
            mediaObject.setTimeRange(0f, 5f)
            scene.addMedia(mediaObject)
            video.addScene(scene)
        }
        val configuration = ExportSettingsCache.getExportConfiguration()
        var contentValues: ContentValues? = null
        val path: String
        // On Android 10 and above the GIF is inserted into MediaStore as pending (is_pending 1),
        // and the content URI string becomes the path. Below that, a file path in the configured
        // save directory is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues = MediaStoreHelper.buildValuesForType(
                config.videoWidth, config.videoHeight, 2, "Catcut", FilePathHelper.gifFileName(), 0
            )
            contentValues?.put("relative_path", configuration.relative_path)
            contentValues?.put("is_pending", 1)
            path = this@VideoExportResultActivity.contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).toString()
        } else {
            path = FilePathHelper.gifFilePath(configuration.saveDir).orEmpty()
        }
        // Stored before the export starts; it is set again on success and read by onResume for the
        // location popup.
        gifExportPath = path
        video.export(this, path, config, object : ExportListener {
            override fun onExportStart() {
            }

            override fun onExporting(progress: Int, max: Int): Boolean {
                return true
            }

            override fun onExportEnd(result: Int, extra: Int, info: String?) {
                // On success the pending flag is cleared so the GIF becomes visible to other apps,
                // then the GIF ad is shown. On failure the entry or file is deleted.
                if (result >= 0) {
                    contentValues?.let {
                        it.put("is_pending", 0)
                        contentResolver.update(Uri.parse(path), it, null, null)
                    }
                    gifExportPath = path
                    showGifExportAd()
                } else {
                    deleteExportFile(path)
                }
            }
        })
    }

    fun updateNoLogoButton() {
        binding.flExportBg.setBackgroundResource(R.mipmap.cat_btn_no_logo_save_b)
    }

    /**
     * Builds a fresh VirtualVideo on the IO dispatcher each time the collector reaches CREATED;
     * the video is not kept or passed to the player here.
     */
    private fun initPlayerData() {
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                reloadVirtualVideo(VirtualVideo(), false)
            }
        }
    }

    fun initViews() = Unit

    /**
     * Does nothing when the exported path is empty or only whitespace.
     */
    fun shareExportVideo() {
        if (!exportFilePath.isBlank()) {
            shareVideo(exportFilePath)
        }
    }

    /**
     * Rebuilds the given video from templateViewModel.aeFragmentInfo and templateConfig. It stops
     * at once for an EmptyAEFragmentInfo, and, after releasing the video, when there is no config.
     */
    private fun reloadVirtualVideo(video: VirtualVideo?, isExport: Boolean) {
        val info = templateViewModel.aeFragmentInfo
        if (info is EmptyAEFragmentInfo) {
            return
        }
        video?.release()
        val duration = info.duration
        val config = templateConfig ?: return
        // Custom music wins; otherwise the config music is trimmed to its trim range. Mix factor
        // 50 is set on whichever is chosen.
        music = customMusic ?: config.music?.run { setTimeRange(trimStart, trimEnd) }
        music?.setMixFactor(50)
        video?.addAEFragment(info)
        val preProcessList = config.processInfoList
        // For each pre-process entry with a target name, the source and target layers are looked
        // up by name in the fragment layers.
        if (preProcessList.isNotEmpty()) {
            for (preProcess in preProcessList) {
                if (preProcess.fileTo.isNotEmpty()) {
                    val layers = info.layers
                    val sourceName = preProcess.fileFrom
                    val targetName = preProcess.fileTo
                    val sourceLayer = MediaObjectUtils.findLayer(layers, sourceName)
                    val targetLayer = MediaObjectUtils.findLayer(layers, targetName)
                    val mediaObject = sourceLayer?.mediaObject
                    val type = MediaObjectUtils.getMediaType(mediaObject)
                    // A pre-process target layer reuses the source layer's video. Only
                    // video sources are shared.
                    if (sourceLayer != null && targetLayer != null && type == MediaType.MEDIA_VIDEO_TYPE) {
                        targetLayer.mediaObject = sourceLayer.mediaObject
                    }
                }
            }
        }
        // Repeat plus a timeline of 0 to the fragment duration lets the music loop across the
        // whole template. A failure adding it is printed and the build goes on.
        music?.setEnableRepeat(true)
        music?.setTimelineRange(0f, duration)
        if (video != null) {
            try {
                video.addMusic(music)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        for (media in config.bgMediaList) {
            val mediaObject = media.buildMediaObject()
            video?.addBackgroundMedia(mediaObject)
        }
        for (effect in config.blendEffectObjectList) {
            video?.addMVEffect(effect)
            // && binds before ||, so software decoding is forced when the effect does not use the
            // same media path and this is the export video, or whenever the config asks for
            // software decoding.
            if (!effect.isSameMediaPath && video == exportVirtualVideo || config.swDecode) {
                effect.setForceSWDecoder(true)
            }
        }
        // Each layer passed in the intent replaces the media of the first template layer with the
        // same name. The view model edit list is then replaced with the same entries, so repeated
        // rebuilds do not add duplicates.
        if (layerMediaList.isNotEmpty()) {
            for (mediaInfo in layerMediaList) {
                for (layer in info.layers) {
                    if (layer.name == mediaInfo.name) {
                        layer.mediaObject = mediaInfo.mediaObject
                        break
                    }
                }
            }
            templateViewModel.editMediaList.clear()
            templateViewModel.editMediaList.addAll(layerMediaList)
        }
        LogUtil.i(" Export virtualVideo reload end")
    }

    fun updateCreateButton() {
        binding.tvCreateBtn.setBackgroundResource(R.mipmap.cat_btn_main_small_b)
    }

    /**
     * The UAC event is sent only when the counter reaches exactly 2, that is, on the second visit
     * to this screen.
     */
    fun reportUacEnter() {
        if (UsageCounters.incrementEnterResultCount() == 2) {
            UACReportUtil.trackCustomEvent("uac_enter_result_2")
        }
    }

    /**
     * The popup sits at the bottom, anchored to the back button. Choice 1 reports CODE_554 and
     * opens the GIF with a gallery app; failures inside are swallowed.
     */
    private fun showGifLocationPop(path: String) {
        val gifExportPopup: BasePopupWindow = GifExportPopup(this) { type ->
            if (type == 1) {
                runCatching {
                    templateResponse?.let { template ->
                        val prepMode = if (exportType != 0) "hd" else "edit"
                        ResultReport.report(
                            ResultReport.ResultCode.CODE_554, watermarkReportType, template.id, resolutionLabel, prepMode
                        )
                    }
                    val intent = Intent(Intent.ACTION_MAIN, null)
                    intent.addCategory(Intent.CATEGORY_APP_GALLERY)
                    // The first gallery app found
                    // opens the GIF.
                    val resolveInfos = packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    // Entries with an empty package name are dropped, since setPackage needs a
                    // name.
                    val galleryList = ArrayList<ResolveInfo>()
                    if (resolveInfos != null) {
                        galleryList.addAll(resolveInfos.filter { resolveInfo ->
                            resolveInfo.activityInfo.packageName.isNotEmpty()
                        })
                    }
                    if (galleryList.isNotEmpty() && galleryList.size > 0) {
                        val viewIntent = Intent(Intent.ACTION_VIEW)
                        viewIntent.setPackage(galleryList[0].activityInfo.packageName)
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        viewIntent.setDataAndType(Uri.parse(path), "image/*")
                        startActivity(viewIntent)
                    }
                }
            }
        }
        gifExportPopup.setPopupGravity(Gravity.BOTTOM)
        gifExportPopup.showPopupWindow(binding.btnBack)
    }

    fun refreshPlayerData() {
        initPlayerData()
    }

    /**
     * Returns null for an empty path or when building the URI throws; the return inside
     * runCatching leaves the method with the URI.
     */
    fun getExportUri(): Uri? {
        val path = exportFilePath
        if (path.isEmpty()) {
            return null
        }
        runCatching {
            val uri = if (UriUtils.isUri(path)) {
                Uri.parse(path)
            } else {
                FileUtil.getFileUri(this, "video/*", File(path))
            }
            return uri
        }
        return null
    }

    /**
     * The ratio is taken before the rebuild. The export video is rebuilt as the export instance,
     * the exporting state is set in the view model and the player, and then PreExportFragment is
     * added with the video, ratio, noWatermarkType and cover. Errors while adding the fragment are
     * printed.
     */
    internal fun startExport() {
        val ratio = templateViewModel.aeFragmentInfo.width.toFloat() / templateViewModel.aeFragmentInfo.height
        exportVirtualVideo = VirtualVideo()
        reloadVirtualVideo(exportVirtualVideo, true)
        templateViewModel.setExporting(true)
        binding.video.isExport = true
        try {
            preExportFragment = PreExportFragment.newInstance(exportVirtualVideo!!, ratio, noWatermarkType, coverBitmap)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(preExportFragment!!, preExportFragment.toString()).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

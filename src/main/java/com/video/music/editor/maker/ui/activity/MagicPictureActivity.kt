/*
 * Builds a picture from one picked image: it cuts the image's foreground with HWAIUtil, shows it
 * in an embedded PictureEditFragment, then saves the fragment's bitmap as a JPEG and opens
 * PictureExportResultActivity. Buttons go through a write-permission check into either the media
 * picker or an export path. Depending on VIP state and viewModel.vipEnabled, export either saves
 * at once or goes through a reward or interstitial ad. Every branch that reaches savePicture first
 * clears vipEnabled and sends the close-watermark event. Helper loaders and checks defined
 * elsewhere reach the private state (editFragment, exportState, clickCount, dialogs) only through
 * the companion's accessors.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityMagicPictureBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.picture.edit.PictureEditFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RemoveWaterMarkDialog
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MagicPictureViewModel
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.ExportReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.blankj.utilcode.util.Utils
import com.alvaza.base.lib.utils.BitmapUtils
import com.video.music.editor.maker.util.FilePathHelper
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.alvaza.models.MediaObject
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.ae.HWAIUtil
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Owns the export flow state, while the picture itself lives in PictureEditFragment, which must be
 * attached before any save can capture a bitmap.
 */
class MagicPictureActivity : BaseActivity(R.layout.activity_magic_picture) {

    // ========== ViewModel ==========
    private val viewModel: MagicPictureViewModel by viewModels()

    // ========== ViewBinding ==========
    private val binding by viewBinding<ActivityMagicPictureBinding>()

    // ========== Intent 数据 ==========
    private val templateResponse: TemplateResponse? by lazy {
        // Null when the launching intent carries no template; savePictureFile reports an export
        // action only when this is present, and it is passed on to the result screen.
        intent.getParcelableExtra<TemplateResponse>("video_template")
    }

    private val selectMediaList: List<LocalMedia> by lazy {
        // Falls back to an empty list, so init skips addMediaItems; only the first entry is ever
        // used.
        intent?.getParcelableArrayListExtra<LocalMedia>("video_select_media_list") ?: arrayListOf()
    }

    private val category: Category? by lazy {
        intent?.getParcelableExtra<Category>("template_category")
    }

    // ========== 广告相关 ==========
    private val reportActionCount = 4
    /**
     * Assigned only by showUnlockVipDialogFlow, and read from outside only through
     * getWaterMarkDialog.
     */
    private var waterMarkDialog: RemoveWaterMarkDialog? = null
    /**
     * Set in init and nulled in onDestroy; while null, savePictureInBackground captures nothing
     * and no file is written.
     */
    private var editFragment: PictureEditFragment? = null
    /**
     * Starts as STATE_READY and becomes STATE_AD_DONE on every ad-backed save path. The direct VIP
     * path leaves it unchanged, and the value reaches the result screen under EXPORT_TAG.
     */
    private var exportState = STATE_READY
    /**
     * Incremented by each checkSpecialExportAd call and overwritten by startSpecialExport; the
     * special export check compares it with reportActionCount through getAdSkippedCount and
     * getAdThreshold.
     */
    private var clickCount = 0

    // ========== Loading ==========
    private val progressDialog = LoadingHandlerLocator.handler()
    /**
     * A single instance that is added by showLoadingAdDialog and dismissed through
     * prepareSpecialExport.
     */
    private val loadingAdDialog by lazy {
        LoadingAdDialog()
    }

    /**
     * Passed to the preload, the special normal-export show and the remove-watermark show.
     */
    private val placeholderId = ""
    /**
     * Used only for the availability check in onExportClicked; the show call itself passes
     * placeholderId.
     */
    private val interstitialPlaceholderId = ""

    // ========== ActivityResult ==========
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSelectResult(result)
    }

    /**
     * Accessors let the separate loader and checker classes drive this activity without widening
     * the visibility of its members.
     */
    companion object {
        const val STATE_READY = 1
        const val STATE_AD_DONE = 2
        const val EXPORT_TAG = "export"

        // Members the screen's pieces (loaders, collectors, the special export check) reach.
        fun getProgressDialog(activity: MagicPictureActivity) = activity.progressDialog
        fun getViewModel(activity: MagicPictureActivity) = activity.viewModel
        fun getWaterMarkDialog(activity: MagicPictureActivity) = activity.waterMarkDialog
        fun showUnlockVipDialogFlow(activity: MagicPictureActivity) = activity.showUnlockVipDialogFlow()
        fun getPickMediaLauncher(activity: MagicPictureActivity) = activity.pickMediaLauncher
        fun showMediaPermissionDialog(activity: MagicPictureActivity) = activity.showMediaPermissionDialog()
        fun getEditFragment(activity: MagicPictureActivity) = activity.editFragment
        fun clearEditState(activity: MagicPictureActivity) = activity.clearEditState()
        fun getExportAdSource(activity: MagicPictureActivity) = activity.placeholderId
        fun getAdSkippedCount(activity: MagicPictureActivity) = activity.clickCount
        fun getAdThreshold(activity: MagicPictureActivity) = activity.reportActionCount
        fun prepareSpecialExport(activity: MagicPictureActivity) = activity.dismissLoadingAdDialog()
        /**
         * Runs the same four steps as a granted reward in showSpecialExportRewardAd.
         */
        fun finishSpecialExport(activity: MagicPictureActivity) {
            activity.viewModel.vipEnabled = false
            activity.viewModel.sendCloseWaterMark()
            activity.exportState = STATE_AD_DONE
            activity.savePicture()
        }
        // Another check after a second while the reward ad may still load (as the camera
        // editor's check does); past the threshold the check falls back to the normal export.
        fun startExportDirectly(activity: MagicPictureActivity, context: Activity) = activity.checkSpecialExportAd(context)
        fun showSpecialExportAd(activity: MagicPictureActivity) = activity.onExportClicked()
        /**
         * Only resets the counter; it starts no export by itself.
         */
        fun startSpecialExport(activity: MagicPictureActivity, count: Int) {
            activity.clickCount = count
        }
    }

    // ========== 重写 ==========
    override fun init(savedInstanceState: Bundle?) {
        // Currently a no-op hook, also reachable through the companion.
        clearEditState()

        // Adds the fragment to R.id.image_edit_layout; a capture only works once this fragment is
        // attached.
        PictureEditFragment().also {
            editFragment = it
            FragmentUtils.add(supportFragmentManager, it, R.id.image_edit_layout)
        }

        // UI 预生效
        binding.flExportBg.setBackgroundResource(R.mipmap.cat_btn_main_big)
        binding.btnExportWithWm.setBackgroundResource(R.drawable.bg_rectangle_btn_radius)

        // 处理传入的背景模板
        templateResponse?.let { resp ->
            if (resp.cover.isNotEmpty()) {
                // Sent only when the template has a non-empty cover; the cover travels as the
                // "picture_background" extra of the event intent.
                val intent = Intent().apply {
                    putExtra("picture_background", resp.cover)
                }
                EventIntentLiveData.send(
                    EventWrapper("video_eventSWITCH_BACKGROUND", intent)
                )
            }
        }

        // 按钮监听
        binding.back.setOnClickListener {
            // Throttling drops rapid repeated taps, so one tap cannot start two flows.
            if (it.isThrottled()) return@setOnClickListener
            onBackPressed()
        }

        binding.replaceButton.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Despite the name, this only checks the write permission and then opens the media
            // picker.
            checkWatermarkAndShowAd()
        }

        binding.export.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            // Unlike btnExportWithWm, this path does no write-permission check before saving.
            onSpecialExportClicked()
        }

        binding.btnExportWithWm.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            UACReportUtil.trackCustomEvent("abtest_click_export")
            ExportReport.setSource(30)
            // A granted permission leads to onExportClicked; a denial shows the media permission
            // dialog instead.
            moveToWritePermission { onExportClicked() }
        }

        // With CREATED as the state, the block starts once and is cancelled only when the activity
        // is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeTemplateFlow()
            }
        }

        // 初始化媒体选择
        if (selectMediaList.isNotEmpty()) {
            // The initial pick is tagged "add", while results from the picker are tagged
            // "replace".
            addMediaItems(selectMediaList, "add")
        }

        // 反转处理
        if (RtlChecker.isRtl()) {
            // Flips the back icon so that it points the right way in right-to-left layouts.
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }

        observeLifecycle()
    }

    override fun preloadAds() {
        super.preloadAds()
        // Preloads the ad under placeholderId so that a later show in this screen can find it
        // cached.
        AdHandler.loadAds(
            BaseApplication.appContext,
            "ad_req_scenes_magic_picture_edit",
            placeholderId
        )
    }

    override fun initData() {
        viewModel.getBackgroundList()
    }

    // 空实现
    fun clearEditState() {}

    // ========== 内部逻辑 ==========
    private fun handleSelectResult(result: ActivityResult) {
        // Cancelled picks, and results without data or without the list extra, are ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            if (data.hasExtra("video_select_media_list")) {
                val list = data.getParcelableArrayListExtra<LocalMedia>("video_select_media_list")
                    ?: arrayListOf()
                addMediaItems(list, "replace")
            }
        }
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Dropping the fragment reference here means that a save coroutine resumed late finds
            // no fragment and writes nothing.
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                editFragment = null
                binding.lavLoad.visibility = View.GONE
                binding.lavLoad.cancelAnime()
            }
        })

        // Each collector gets its own coroutine, so one suspending load cannot block the other.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { observeViewModelFlow() }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { observeEditFlow() }
        }
    }

    private suspend fun observeTemplateFlow() = BgListLoader(this).load()

    // 每次检查计数，然后在生命周期内检查广告是否可用
    private fun checkSpecialExportAd(activity: Activity) {
        // Counted before launching, so every call, even one whose check never finishes, raises the
        // count that the threshold check reads.
        clickCount++
        lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                checkSpecialExportAdFlow(activity)
            }
        }
    }
    private suspend fun checkSpecialExportAdFlow(activity: Activity) = checkSpecialExportAdAvailable(this, activity)
    private fun savePicture() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { savePictureFlow() }
        }
    }
    private suspend fun savePictureFlow() = savePictureInBackground()
    private fun showMediaPermissionDialog() {
        val dialog = MediaPermissionDialogFragment.newInstance()
        runCatching {
            supportFragmentManager
                .beginTransaction()
                .add(dialog, dialog.toString())
                .commitAllowingStateLoss()
        }.onFailure { it.printStackTrace() }
    }
    private fun addMediaItems(list: List<LocalMedia>, type: String) {
        // Only list[0] is processed; for example, a three-item list uses just its first picture,
        // and a blank path stops the flow here.
        if (list.isEmpty()) return
        val media = list[0]
        if (TextUtils.isEmpty(media.path)) return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                initSelectPictureFlow(media, type)
            }
        }
    }
    private suspend fun initSelectPictureFlow(media: LocalMedia, type: String) = selectPictureInBackground(media, type)
    private suspend fun observeViewModelFlow() = ClientPriorityLoader(this).load()
    private suspend fun observeEditFlow() = DialogDismissLoader(this).load()
    private fun moveToWritePermission(onGranted: () -> Unit) {
        // If the permission is already granted, onGranted runs at once on the caller's thread;
        // otherwise it runs later from the permission callback.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        onGranted.invoke()
                    }

                    override fun onDenied() {
                        showMediaPermissionDialog()
                    }
                })
                .request()
            // Returns so that onGranted is not also called before the user answers.
            return
        }
        onGranted()
    }
    private fun openSelectMedia() {
        val intent = Intent(this, SelectCutoutMediaActivity::class.java).apply {
            putExtra("video_media_limit", MediaLimit(0, 1, true))
        }
        pickMediaLauncher.launch(intent)
    }
    internal fun checkWatermarkAndShowAd() {
        moveToWritePermission { openSelectMedia() }
    }
    private fun onSpecialExportClicked() {
        UACReportUtil.trackCustomEvent("abtest_click_special_export")
        // VIP users, or a session whose vipEnabled is already false, save directly; only a non-VIP
        // user with vipEnabled true sees the reward ad.
        if (VipInfoManager.getInstance().isVip() || !viewModel.vipEnabled) {
            viewModel.vipEnabled = false
            viewModel.sendCloseWaterMark()
            savePicture()
        } else {
            showSpecialExportRewardAd()
        }
    }
    /**
     * Export always asks AdShowManager to show the interstitial; when AdHandler reports no cached
     * ad for interstitialPlaceholderId, or the last interstitial showed under 5 s ago (the show is
     * then skipped and no onDismiss comes), the watermark is hidden and the picture saved before
     * that request.
     */
    private fun onExportClicked() {
        if (!AdHandler.isAdAvailable(interstitialPlaceholderId) || !AdHandler.isShowIntervalPassed()) {
            viewModel.vipEnabled = false
            viewModel.sendCloseWaterMark()
            exportState = STATE_AD_DONE
            savePicture()
        }

        AdShowManager.specialExportVideoNormal(
            this,
            "ad_scenes_special_export_video_normal",
            placeholderId,
            object : IAdShowListener() {
                override fun onShow(scene: String?, id: String?, scale: String?) = Unit
                override fun onClick(scene: String?, id: String?, scale: String?) = Unit
                // Clears the watermark and saves after the ad closes, which is the same sequence
                // used when no ad is shown.
                override fun onDismiss(scene: String?, id: String?, scale: String?) {
                    viewModel.vipEnabled = false
                    viewModel.sendCloseWaterMark()
                    exportState = STATE_AD_DONE
                    savePicture()
                }
            })
    }
    private fun showSpecialExportRewardAd() {
        // A missing reward ad shows the loading dialog and starts the repeating availability
        // check, which counts toward the threshold.
        AdRewardUtils.showRewardAd(
            activity = this,
            adScenes = "ad_scenes_special_export_pic",
            adNotAvailableCallBack = {
                showLoadingAdDialog()
                checkSpecialExportAd(this)
            },
            adCallBack = { rewarded ->
                if (rewarded) {
                    viewModel.vipEnabled = false
                    viewModel.sendCloseWaterMark()
                    exportState = STATE_AD_DONE
                    savePicture()
                } else {
                    runCatching {
                        supportFragmentManager.beginTransaction().run {
                            BreakWatchAdDialogFragment
                                .newInstance(
                                    getString(R.string.watchad_break_hint),
                                    "ad_scenes_special_export_pic"
                                )
                                .also {
                                    add(it, it.toString())
                                    commitAllowingStateLoss()
                                    // The listener is attached right after
                                    // commitAllowingStateLoss; that is fine because the commit is
                                    // only scheduled and the dialog is not yet shown. Earning the
                                    // reward there restarts the availability check.
                                    it.setOnRewardListener {
                                        checkSpecialExportAd(this@MagicPictureActivity)
                                    }
                                }
                        }
                    }.onFailure { it.printStackTrace() }
                }
            },
            showToast = true
        )
    }
    private fun showUnlockVipDialogFlow() {
        // A fresh dialog is created on each call and replaces the stored reference.
        waterMarkDialog = RemoveWaterMarkDialog.newInstance()
        waterMarkDialog?.let { dialog ->
            supportFragmentManager.beginTransaction().run {
                dialog.setOnWatermarkRemoveAd { showRemoveWatermarkAd() }
                // Clears the watermark flag without saving; the user still has to export.
                dialog.setOnUpdated {
                    viewModel.vipEnabled = false
                    viewModel.sendCloseWaterMark()
                }
                dialog.setOnCloseAd {
                    PurchaseActivity.start(
                        this@MagicPictureActivity,
                        "catcut_water_mark_info"
                    )
                }
                dialog.setOnWatermarkRemoveLimit {
                    PurchaseActivity.start(
                        this@MagicPictureActivity,
                        "catcut_remove_fail_water_mark_info"
                    )
                }
                add(dialog, dialog.toString())
                commitAllowingStateLoss()
            }
        }
    }
    private fun showRemoveWatermarkAd() {
        AdShowManager.magicPicRemoveWatermark(this, "ad_scenes_pic_remove_watermark", placeholderId, null)
    }
    private fun showLoadingAdDialog() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(loadingAdDialog, loadingAdDialog.toString())
        transaction.commitAllowingStateLoss()
    }
    private fun dismissLoadingAdDialog() {
        loadingAdDialog.dismissAllowingStateLoss()
    }

    private suspend fun selectPictureInBackground(pickedMedia: LocalMedia, picType: String) {
        kotlin.runCatching {
            // The dialog is shown on the calling (main) thread before segmentation moves to IO.
            progressDialog.show()
            withContext(Dispatchers.IO) {
                val source = MediaObject(pickedMedia.path)
                val processed = HWAIUtil.segmentForeground(Utils.getApp(), source, -1f, "Segment")
                // Fall back to the original picture when the processed result has no usable path
                val resolvedPath = if (!MediaObjectUtils.isNull(processed) && processed!!.mediaPath.isNotEmpty()) {
                    processed.mediaPath
                } else {
                    pickedMedia.path
                }
                // Switches back to Main because the path update touches views.
                withContext(Dispatchers.Main) {
                    onPickedMediaReady(picType, resolvedPath)
                }
            }
        }.onFailure {
            it.printStackTrace()
            // Only the failure branch completes the dialog here; on success, this method itself
            // never completes it.
            progressDialog.onComplete()
        }
    }

    private suspend fun savePictureInBackground() {
        kotlin.runCatching {
            // The fragment's capture runs on the main thread; a null bitmap skips the save
            // silently, with no dialog shown.
            val bitmap = editFragment?.captureBitmap()
            if (bitmap != null) {
                progressDialog.show()
                withContext(Dispatchers.IO) {
                    savePictureFile(bitmap)
                }
            }
        }.onFailure {
            it.printStackTrace()
            progressDialog.onComplete()
        }
    }

    private suspend fun savePictureFile(bitmap: Bitmap) {
        val savePath = FilePathHelper.appFolderPath(applicationContext)
        // A millisecond suffix keeps each save's file name distinct, unless two saves land in the
        // same millisecond.
        val file = File(savePath, "catcut_picture_${System.currentTimeMillis()}.jpg")
        // Written at quality 100 to the app folder path.
        BitmapUtils.saveBitmapToFile(bitmap, 100, file.absolutePath)
        // Registers the new file with the media scanner so that gallery apps can list it; the scan
        // callback is ignored.
        MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf(file.absolutePath), null) { _, _ -> }
        templateResponse?.let {
            val isFirst = HallNearbyCoercing.isTodayFirstExport()
            // The flag is cleared once it reads true, so only the first save that sees it reports
            // isFirst as true.
            if (isFirst) {
                HallNearbyCoercing.setTodayFirstExport(false)
            }
            // Every caller of savePicture sets vipEnabled to false first, so that is the value
            // reported here.
            val builder = ActionReportUtil.buildExportAction(it, "tpl_export_s", "", viewModel.vipEnabled, isFirst)
            ActionReportUtil.enqueueAction(builder)
        }
        withContext(Dispatchers.Main) {
            // Returns to Main, because starting an activity and finishing this one must happen on
            // the UI thread.
            exportPictureFile(file)
        }
    }

    private fun onPickedMediaReady(picType: String, path: String) {
        PicturePathUpdater(picType, this, path).update()
    }

    private fun exportPictureFile(file: File) {
        val intent = Intent(this, PictureExportResultActivity::class.java).apply {
            putExtra("video_template", templateResponse)
            putExtra("template_category", category)
            // Tells the result screen whether the save came through an ad path (STATE_AD_DONE) or
            // not (STATE_READY).
            putExtra(EXPORT_TAG, exportState)
            putExtra("export_file_path", file.absolutePath)
        }
        startActivity(intent)
        progressDialog.onComplete()
        // Finishing after the launch means that pressing back on the result screen does not return
        // to this editor.
        finish()
    }
}

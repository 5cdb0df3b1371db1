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
import com.video.music.editor.maker.util.ClickUtil
import com.video.music.editor.maker.util.EditStateUtil
import com.video.music.editor.maker.util.RtlUtil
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
import com.bribeza.video.repository.util.report.EventReporter
import com.bribeza.video.repository.util.report.ExportReport
import com.bribeza.view.skeleton.dialog.SkeletonDialogFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MagicPictureActivity : BaseActivity(R.layout.activity_magic_picture) {

    // ========== ViewModel ==========
    private val viewModel: MagicPictureViewModel by viewModels()

    // ========== ViewBinding ==========
    private val binding by viewBinding<ActivityMagicPictureBinding>()

    // ========== Intent 数据 ==========
    private val templateResponse: TemplateResponse? by lazy {
        intent.getParcelableExtra<TemplateResponse>("video_template")
    }

    /**
     * A missing intent or extra falls back to an empty list, so a missing list adds no media.
     */
    private val selectMediaList: List<LocalMedia> by lazy {
        intent?.getParcelableArrayListExtra<LocalMedia>("video_select_media_list") ?: arrayListOf()
    }

    private val category: Category? by lazy {
        intent?.getParcelableExtra<Category>("template_category")
    }

    // ========== 广告相关 ==========
    private val reportActionCount = 4
    private var waterMarkDialog: RemoveWaterMarkDialog? = null
    private var editFragment: PictureEditFragment? = null
    /**
     * This holds STATE_READY until an ad flow completes and sets STATE_AD_DONE.
     */
    private var exportState = STATE_READY
    private var clickCount = 0

    // ========== Loading ==========
    private val progressDialog = SkeletonDialogFactory.create()
    private val loadingAdDialog by lazy {
        LoadingAdDialog()
    }

    private val placeholderId = ""
    private val interstitialPlaceholderId = ""

    // ========== ActivityResult ==========
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSelectResult(result)
    }

    companion object {
        const val STATE_READY = 1
        const val STATE_AD_DONE = 2
        const val EXPORT_TAG = "export"
    }

    // ========== 重写 ==========
    override fun init(savedInstanceState: Bundle?) {
        // The edit state is reset before the edit fragment is created, so the new fragment does
        // not start from a previous session.
        EditStateUtil.reset()

        PictureEditFragment().also {
            editFragment = it
            FragmentUtils.GainsAssumeCredentials(supportFragmentManager, it, R.id.image_edit_layout)
        }

        // UI 预生效
        binding.layoutSpecialExport.setBackgroundResource(R.mipmap.cat_btn_main_big)
        binding.tvExport.setBackgroundResource(R.drawable.bg_rectangle_btn_radius)

        // 处理传入的背景模板
        templateResponse?.let { resp ->
            if (resp.background.isNotEmpty()) {
                val intent = Intent().apply {
                    putExtra("picture_background", resp.background)
                }
                EventIntentLiveData.post(
                    EventWrapper("video_eventSWITCH_BACKGROUND", intent)
                )
            }
        }

        // 按钮监听
        binding.ivBack.setOnClickListener {
            // Each button ignores a click that ClickUtil reports as a fast double click.
            if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
            onBackPressed()
        }

        binding.tvReplace.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
            checkWatermarkAndShowAd()
        }

        binding.tvSpecialExport.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
            onSpecialExportClicked()
        }

        binding.tvExport.setOnClickListener {
            if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
            EventReporter.report("abtest_click_export")
            // The export source is set before the permission request, so it is already in place
            // when export runs.
            ExportReport.setSource(30)
            moveToWritePermission { onExportClicked() }
        }

        // repeatOnLifecycle with CREATED starts the block when the activity is created and cancels
        // it on destroy.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeTemplateFlow()
            }
        }

        // 初始化媒体选择
        if (selectMediaList.isNotEmpty()) {
            addMediaItems(selectMediaList, "add")
        }

        // 反转处理
        if (RtlUtil.isRtl()) {
            binding.ivBack.rotation = 180f
        } else {
            binding.ivBack.rotation = 0f
        }

        observeLifecycle()
    }

    override fun preloadAd() {
        super.preloadAd()
        AdHandler.loadAd(
            BaseApplication.getInstance(),
            "ad_req_scenes_magic_picture_edit",
            placeholderId
        )
    }

    override fun initData() {}

    // 空实现
    fun clearEditState() {}

    // ========== 内部逻辑 ==========
    private fun handleSelectResult(result: ActivityResult) {
        // The selection is read only on RESULT_OK with data carrying the media list; a missing
        // list becomes empty, which addMediaItems then ignores.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            if (data.hasExtra("video_select_media_list")) {
                val list = data.getParcelableArrayListExtra<LocalMedia>("video_select_media_list")
                    ?: arrayListOf()
                // Media from the picker is applied as "replace", while media passed in the
                // launching intent is applied as "add".
                addMediaItems(list, "replace")
            }
        }
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // On destroy the fragment reference is dropped, and the loading animation is hidden
            // and stopped.
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                editFragment = null
                binding.lavLoad.visibility = View.GONE
                binding.lavLoad.cancelAnime()
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { observeViewModelFlow() }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { observeEditFlow() }
        }
    }

    private fun observeTemplateFlow() {}

    // 每次检查计数，然后在生命周期内检查广告是否可用
    private fun checkSpecialExportAd(activity: Activity) {
        clickCount++
        lifecycleScope.launch(Dispatchers.YogaCallerShipment()) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                checkSpecialExportAdFlow(activity)
            }
        }
    }
    private fun checkSpecialExportAdFlow(activity: Activity) {}
    private fun savePicture() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) { savePictureFlow() }
        }
    }
    private fun savePictureFlow() {}
    private fun showMediaPermissionDialog() {
        val dialog = MediaPermissionDialogFragment.newInstance()
        // The dialog is committed with state loss allowed, and any failure is only printed, so a
        // late call does not crash the screen.
        runCatching {
            supportFragmentManager
                .beginTransaction()
                .add(dialog, dialog.toString())
                .commitAllowingStateLoss()
        }.onFailure { it.printStackTrace() }
    }
    /**
     * Only the first media item is used; an empty list or an item with an empty path is ignored.
     */
    private fun addMediaItems(list: List<LocalMedia>, type: String) {
        if (list.isEmpty()) return
        val media = list[0]
        if (TextUtils.isEmpty(media.path)) return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                initSelectPictureFlow(media, type)
            }
        }
    }
    private fun initSelectPictureFlow(media: LocalMedia, type: String) {}
    private fun observeViewModelFlow() {}
    private fun observeEditFlow() {}
    /**
     * When WRITE_EXTERNAL_STORAGE is already granted, onGranted runs at once; otherwise it runs
     * only from the permission callback, and a denial opens the media permission dialog instead.
     */
    private fun moveToWritePermission(onGranted: () -> Unit) {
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
            // This return keeps onGranted from running before the user answers the request.
            return
        }
        onGranted()
    }
    private fun openSelectMedia() {
        val intent = Intent(this, SelectCutoutMediaActivity::class.java).apply {
            // The picker is limited by MediaLimit(0, 1, true); addMediaItems keeps only the first
            // returned item.
            putExtra("video_media_limit", MediaLimit(0, 1, true))
        }
        pickMediaLauncher.launch(intent)
    }
    private fun checkWatermarkAndShowAd() {
        moveToWritePermission { openSelectMedia() }
    }
    private fun onSpecialExportClicked() {
        EventReporter.report("abtest_click_special_export")
        // A VIP user, or a picture with no watermark, saves at once without an ad; every other
        // case goes through the rewarded ad.
        if (VipInfoManager.getInstance().isVip() || !viewModel.hasWatermark()) {
            viewModel.setWatermarkVisible(false)
            viewModel.refreshWatermark()
            savePicture()
        } else {
            showSpecialExportRewardAd()
        }
    }
    /**
     * Export always asks AdShowManager to show the interstitial; when AdHandler reports no cached
     * ad for interstitialPlaceholderId, the watermark is hidden and the picture saved before that
     * request.
     */
    private fun onExportClicked() {
        if (!AdHandler.hasCache(interstitialPlaceholderId)) {
            viewModel.setWatermarkVisible(false)
            viewModel.refreshWatermark()
            exportState = STATE_AD_DONE
            savePicture()
        }

        AdShowManager.showInterstitialAd(
            this,
            "ad_scenes_special_export_video_normal",
            placeholderId,
            object : IAdShowListener {
                override fun onShow(scene: String?, id: String?, scale: String?) = Unit
                override fun onClick(scene: String?, id: String?, scale: String?) = Unit
                // Dismissing the interstitial is what hides the watermark, marks the state as
                // STATE_AD_DONE and saves the picture.
                override fun onDismiss(scene: String?, id: String?, scale: String?) {
                    viewModel.setWatermarkVisible(false)
                    viewModel.refreshWatermark()
                    exportState = STATE_AD_DONE
                    savePicture()
                }
            })
    }
    /**
     * With autoShow set, the reward ad shows itself; onLoading opens the loading dialog and starts
     * the per-click ad check while it waits.
     */
    private fun showSpecialExportRewardAd() {
        AdRewardUtils.showRewardAd(
            activity = this,
            scene = "ad_scenes_special_export_pic",
            onLoading = {
                showLoadingAdDialog()
                checkSpecialExportAd(this)
            },
            onResult = { rewarded ->
                if (rewarded) {
                    viewModel.setWatermarkVisible(false)
                    viewModel.refreshWatermark()
                    exportState = STATE_AD_DONE
                    savePicture()
                } else {
                    // The transaction is committed before the confirm listener is set, so the
                    // listener is attached to a dialog that is already added.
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
                                    it.setOnConfirmListener {
                                        checkSpecialExportAd(this@MagicPictureActivity)
                                    }
                                }
                        }
                    }.onFailure { it.printStackTrace() }
                }
            },
            autoShow = true
        )
    }
    /**
     * All listeners are set before the dialog is added; watching the ad shows the remove-watermark
     * reward ad, and both the VIP click and a failed removal open PurchaseActivity with their own
     * source keys.
     */
    private fun showUnlockVipDialogFlow() {
        waterMarkDialog = RemoveWaterMarkDialog.newInstance()
        waterMarkDialog?.let { dialog ->
            supportFragmentManager.beginTransaction().run {
                dialog.setOnWatchAdListener { showRemoveWatermarkAd() }
                dialog.setOnRemoveSuccessListener {
                    viewModel.setWatermarkVisible(false)
                    viewModel.refreshWatermark()
                }
                dialog.setOnVipClickListener {
                    PurchaseActivity.start(
                        this@MagicPictureActivity,
                        "catcut_water_mark_info"
                    )
                }
                dialog.setOnRemoveFailListener {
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
        AdShowManager.showRewardAd(this, "ad_scenes_pic_remove_watermark", placeholderId, null)
    }
    /**
     * The same lazily created LoadingAdDialog instance is added on every call, and its own
     * toString is used as the tag.
     */
    private fun showLoadingAdDialog() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(loadingAdDialog, loadingAdDialog.toString())
        transaction.commitAllowingStateLoss()
    }
    /**
     * Dismissing with state loss allowed lets this run even after the activity state is saved.
     */
    private fun dismissLoadingAdDialog() {
        loadingAdDialog.dismissAllowingStateLoss()
    }
}

/*
 * Shows a freshly recorded camera video for preview and leads the user to one of two exports: a
 * plain export chosen through a resolution dialog, or a special export behind a rewarded ad that
 * hides the watermark and forces 1080p. The launching intent supplies the file path, the frame
 * size and an initial resolution. initView uses them to set up the player, decode a preview frame
 * on the IO dispatcher, collect the view model's resolution flow and decide on the watermark.
 * Every export route ends in exportVideo, which switches the screen to its processing look, turns
 * resolutionIndex into a pixel height in the view model and adds CameraExportFragment.
 */
package com.video.music.editor.maker.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PermissionUtils
import com.alvaza.VirtualVideo
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityCameraCompleteBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.media.MediaPermissionDialogFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RemoveWaterMarkDialog
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.CameraExportFragment
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.CameraVideoResolutionDialog
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.CameraCompleteViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.alvaza.models.MediaObject
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.util.report.PermissionReport
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.util.MiscUtils
import com.bribeza.video.veimpl.util.share.MediaUtils
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraEditActivity : BaseActivity(R.layout.activity_camera_complete) {

    internal val binding by viewBinding<ActivityCameraCompleteBinding>()
    internal val cameraViewModel by viewModels<CameraCompleteViewModel>()
    internal val settingViewModel by viewModels<SettingViewModel>()
    /**
     * Falls back to an empty string when the extra is missing. initView finishes the activity on
     * that value before any other setup runs.
     */
    private val filePath: String by lazy { intent?.getStringExtra(CAMERA_SAVE_PATH) ?: "" }
    /**
     * Width and height default to 0 when absent. They feed sizeRatio and are passed unchanged to
     * CameraExportFragment.
     */
    private val mVideoWidth by lazy { intent?.getIntExtra(CAMERA_SAVE_WIDTH, 0) ?: 0 }
    private val mVideoHeight by lazy { intent?.getIntExtra(CAMERA_SAVE_HEIGHT, 0) ?: 0 }
    /**
     * formatTime reuses this single buffer and clears it on every call, so it is meant for calls
     * from one thread at a time.
     */
    private val stringBuilder: StringBuilder by lazy { StringBuilder() }
    /**
     * showCommonExport shows this one instance and dismissLoading closes it, so both always act on
     * the same dialog.
     */
    private val mLoadingAdDialog: LoadingAdDialog by lazy { LoadingAdDialog() }
    /**
     * Goes up by one on each specialExportCheckAdAvailable call and is never reset in this class.
     */
    internal var specialExportClicks = 0
    /**
     * Only set when showWaterMark builds a helper, so every use goes through a null-safe call.
     */
    internal var waterMarkHelp: WaterMarkHelp? = null
    private var removeWaterMarkDialog: RemoveWaterMarkDialog? = null
    internal var virtualVideo: VirtualVideo? = null
    /**
     * Built from filePath the first time it is read, so the path must already be in the intent by
     * then.
     */
    internal val media: MediaObject by lazy { MediaObject(filePath) }
    /**
     * A SoftReference lets the collector reclaim the frame, so get() can return null. The bitmap
     * is recycled before the reference is replaced or dropped, and the reference itself is passed
     * to the export fragment.
     */
    var previewBitmapRef: SoftReference<Bitmap>? = null

    internal val exitIndex = 4
    /**
     * Holds RESOLUTION_1080P, RESOLUTION_720P or RESOLUTION_480P (0, 1, 2), with -1 meaning not
     * chosen yet. These are list positions, not pixel heights.
     */
    internal var resolutionIndex = -1
    /**
     * Width divided by height. For example, 1080 by 1920 gives 0.5625.
     */
    internal var sizeRatio = -1f

    /** The player's position in ms; setting it moves the seek bar and the time text. */
    internal var playbackPosition = 0L
        set(value) {
            field = value
            updateProgress(value)
        }
    private val adPlacement = ""
    internal val adUnitId = ""

    override fun initListener() {}

    override fun initView(savedInstanceState: Bundle?) {
        // An empty path ends the activity and returns at once, so no ad loads and no player or
        // watermark is created.
        if (filePath.isEmpty()) {
            finish()
            return
        }
        loadAd()
        ResultReport.report(30)
        sizeRatio = mVideoWidth.toFloat() / mVideoHeight
        // The extra defaults to 0 when the launcher did not set it. exportVideo later overwrites
        // the value from resolutionIndex.
        cameraViewModel.setResolution(intent?.getIntExtra(CAMERA_SAVE_1080_EXPORT, 0) ?: 0)
        initVirtualVideo()
        initView()
        initFlow()
        initResolution()
        showWaterMark()
    }

    private fun loadAd() {
        AdHandler.loadAds(
            BaseApplication.appContext,
            "ad_req_scenes_camera_video_edit",
            adPlacement
        )
    }

    private fun initVirtualVideo() {
        // lifecycleScope runs on the main dispatcher, so the playback listener is attached on the
        // UI thread.
        lifecycleScope.launch {
            binding.virtualVideoView.setOnPlaybackListener(CameraEditPlayerListener(this@CameraEditActivity))
        }
        // The loading handler is fetched on the calling thread and then handed to rebuildVideo,
        // which runs on the IO dispatcher.
        val loadingDialog = LoadingHandlerLocator.handler()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                rebuildVideo(loadingDialog)
            }
        }
        // runCatching only covers what runs right here: the recycle and the launch call. An
        // exception thrown inside the launched coroutine is not caught by it.
        runCatching {
            // The frame left from an earlier call is recycled before the reference is cleared, so
            // its pixel memory is freed at once.
            previewBitmapRef?.let { bitmapRef ->
                bitmapRef.get()?.recycle()
                previewBitmapRef = null
            }
            // decode the preview frame off the main thread
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmap = MediaUtils.getVideoFrame(
                    this@CameraEditActivity,
                    filePath
                )
                // When no frame can be read, the reference stays null. An export started before
                // this coroutine finishes also gets a null reference.
                if (null != bitmap) {
                    previewBitmapRef = SoftReference(bitmap)
                }
            }
        }
    }

    private fun initFlow() {
        lifecycleScope.launch {
            // Collection starts once the lifecycle reaches CREATED and is cancelled when it falls
            // below that state, which happens at destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectResolutionFlow(this@CameraEditActivity)
            }
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {

            // Stays false until the first pause, so the onResume right after creation does not
            // touch the player.
            private var shouldResume = false
            private var playing = false

            override fun onResume(owner: LifecycleOwner) {
                if (shouldResume) {
                    // Restores the state saved at the last pause. Playing then means it restarts;
                    // stopped then means it is paused again.
                    setPlaying(playing)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                // Read before setPlaying(false), since pausing changes isPlaying and would lose
                // the state to restore.
                playing = binding.virtualVideoView.isPlaying
                shouldResume = true
                setPlaying(false)
            }


            override fun onDestroy(owner: LifecycleOwner) {
                // The listener is removed before stop and cleanUp, so no playback callback reaches
                // the activity while the player is torn down.
                binding.virtualVideoView.setOnPlaybackListener(null)
                binding.virtualVideoView.stop()
                binding.virtualVideoView.cleanUp()
                binding.previewFrame.removeAllViews()
                virtualVideo?.release()
                virtualVideo = null
                previewBitmapRef?.let { bitmapRef ->
                    bitmapRef.get()?.recycle()
                    previewBitmapRef = null
                }
                // The lambda captures this activity, so clearing it stops the helper from holding
                // it after destroy.
                waterMarkHelp?.onAdClickListener = null
            }
        })
    }

    private fun initView() {
        binding.back.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            onBackPressed()
        }
        binding.btnExportWithWm.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            UACReportUtil.trackCustomEvent("abtest_click_export")
            ResultReport.report(31)
            // The resolution dialog opens only once write permission is granted, whether it was
            // already held or is granted by the request.
            checkFilePermission {
                openResolutionDialog()
            }
        }
        binding.export.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            UACReportUtil.trackCustomEvent("abtest_click_special_export")
            ResultReport.report(32)
            checkFilePermission {
                showSpecialExportRewardAd()
            }
        }
        binding.btnResolution.setOnClickListener { v ->
            if (v.isThrottled()) return@setOnClickListener
            openResolutionDialog()
        }
        binding.playControl.setOnClickListener {
            // The selected state mirrors playback because setPlaying sets it, so each tap flips
            // between start and pause.
            setPlaying(!it.isSelected)
        }
        binding.videoSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Records whether playback was running when the drag began, so onStopTrackingTouch can
            // restart it.
            private var isPlayingBeforeSeek = false

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // updateProgress also sets progress in code, which calls back here with fromUser
                // false. That case is skipped, so it never seeks again.
                if (fromUser) {
                    // Progress is in milliseconds, while seekTo takes seconds.
                    binding.virtualVideoView.seekTo(MiscUtils.millisToSeconds(progress), 1)
                    updateProgress(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (binding.virtualVideoView.isPlaying) {
                    isPlayingBeforeSeek = true
                    setPlaying(false)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar == null) return
                updateProgress(seekBar.progress.toLong())
                if (isPlayingBeforeSeek) {
                    setPlaying(true)
                }
            }

        })
        if (RtlChecker.isRtl()) {
            // In right-to-left layouts the back icon is turned 180 degrees so it points toward the
            // start edge.
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }
        binding.flExportBg.setBackgroundResource(R.mipmap.cat_btn_no_logo_save_b)
        binding.btnExportWithWm.setBackgroundResource(R.drawable.bg_rectangle_radius_22)
    }

    private fun initResolution() {
        // setFactory fills the switcher with views from the factory. Checking childCount keeps a
        // second call from adding more than the switcher holds.
        if (binding.tsView.childCount < 1) binding.tsView.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                return createResolutionTextView()
            }
        })
        var resolutionText = "480p"
        // Maps the cached pixel height to an index and label. For example, 720 gives index 1 and
        // "720p".
        when (ExportSettingsCache.getExportResolution()) {
            480 -> {
                resolutionIndex = RESOLUTION_480P
            }
            720 -> {
                resolutionIndex = RESOLUTION_720P
                resolutionText = "720p"
            }
            1080 -> {
                resolutionIndex = RESOLUTION_1080P
                resolutionText = "1080p"
            }
        }
        if (resolutionIndex == -1) {
            // Any cached value other than 480, 720 or 1080 ends up at the 720p index.
            resolutionIndex = RESOLUTION_720P
        }
        binding.tsView.setText(resolutionText)
        // The tag keeps the shown label so openResolutionDialog can preselect the current choice
        // by reading it back.
        binding.tsView.tag = resolutionText
        binding.tsView.inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.text_in)
        binding.tsView.outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.text_out)
    }

    private fun showWaterMark() {
        val isVip = VipInfoManager.getInstance().isVip()
        val isWaterMarkRemoved = ExportSettingsCache.isWaterMarkEnabled()
        // VIP users with this setting true get no watermark: the view model flag is cleared and no
        // helper is created.
        if (isVip && isWaterMarkRemoved) {
            cameraViewModel.setWatermarkVisible(false)
            return
        }
        // A helper is made only when the setting is false. A non-VIP user with the setting true
        // leaves waterMarkHelp null.
        if (!ExportSettingsCache.isWaterMarkEnabled()) {
            waterMarkHelp = WaterMarkHelp()
            waterMarkHelp?.addWatermark(binding.previewFrame.context, binding.templateEditContainer)
            // Tapping the watermark hides it right away for VIP users. Everyone else gets the
            // unlock dialog.
            waterMarkHelp?.onAdClickListener = {
                if (VipInfoManager.getInstance().isVip()) {
                    waterMarkHelp?.hideWatermark()
                    cameraViewModel.setWatermarkVisible(false)
                } else {
                    showUnlockVipDialog()
                }
            }
        }
    }

    private fun createResolutionTextView(): View {
        val textView = TextView(binding.tsView.context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ColorUtils.getColor(R.color.color_E8E8E8))
        textView.textSize = 14f
        return textView
    }


    private fun checkFilePermission(onGranted: () -> Unit) {
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val topActivity = ActivityUtils.getTopActivity()
            // The request runs only when the top activity is a FragmentActivity. Otherwise the
            // method returns without asking and without calling onGranted.
            if (topActivity is FragmentActivity) {
                val dialog = MediaPermissionDialogFragment.newInstance(type = "fun_create_same", onDismiss = null)
                PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_10, "file")
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            onGranted.invoke()
                        }

                        override fun onDenied() {
                            // On denial the media permission dialog is shown on the top activity,
                            // and onGranted is not called.
                            dialog.show(topActivity.supportFragmentManager, dialog.toString())
                        }
                    }).request()
            }
            // With permission missing, onGranted runs only from the request callback, never
            // directly.
            return
        }

        onGranted()
    }


    private fun openResolutionDialog() {
        val dialog = CameraVideoResolutionDialog.newInstance()
        try {
            // VIP users, or a resolution that is already 1080, get the dialog without its
            // reward-ad step.
            if (VipInfoManager.getInstance().isVip() || cameraViewModel.getResolution() == 1080) {
                dialog.useRewardAd = false
            }
            dialog.closeOnSelect = true
            // The dialog opens on the current label. An unknown tag leaves its default selection.
            when (binding.tsView.tag) {
                "480p" -> {
                    dialog.selectResolution(RESOLUTION_480P)
                }
                "720p" -> {
                    dialog.selectResolution(RESOLUTION_720P)
                }
                "1080p" -> {
                    dialog.selectResolution(RESOLUTION_1080P)
                }
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(dialog, dialog.toString())
            beginTransaction.commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The callbacks are attached after the commit and outside the try block, so they are still
        // set even if adding the dialog threw. A confirmed choice exports; the 1080p reward ad's
        // end exports when rewarded and offers the ad again otherwise.
        dialog.setOnSelectListener {
            lifecycleScope.launch {
                exportVideo()
            }
        }
        dialog.setOnDismissListener {
            if (it) {
                lifecycleScope.launch {
                    exportVideo()
                }
            } else {
                //解锁1080p激励广告
                try {
                    val beginTransaction = supportFragmentManager.beginTransaction()
                    val breakHint = getString(R.string.watchad_video_break_hint)
                    val breakWatchAdDialogFragment = BreakWatchAdDialogFragment.newInstance(breakHint, "ad_scene_unlock_1080p")
                    beginTransaction.add(breakWatchAdDialogFragment, breakWatchAdDialogFragment.toString())
                    beginTransaction.commitAllowingStateLoss()
                    breakWatchAdDialogFragment.setOnRewardListener(
                        OpenResolutionDialogCallback(breakWatchAdDialogFragment, this)
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        // A true result shows the shared loading dialog, and a false result closes it.
        dialog.setOnRewardListener { pro ->
            if (pro) showCommonExport() else dismissLoading()
        }
    }

    internal fun showSpecialExportRewardAd() {
        AdRewardUtils.showRewardAd(
            activity = this,
            adScenes = "ad_scenes_special_export_video",
            adNotAvailableCallBack = {
                showCommonExport()
                specialExportCheckAdAvailable(this@CameraEditActivity)
            },
            adCallBack = { rewarded ->
                if (rewarded) {
                    // A rewarded view removes the watermark and sets the index to 1080p whatever
                    // was picked before, then exports.
                    waterMarkHelp?.hideWatermark()
                    cameraViewModel.setWatermarkVisible(false)
                    resolutionIndex = RESOLUTION_1080P
                    exportVideo()
                } else {
                    //解锁去水印激励广告
                    try {
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        val breakHint = getString(R.string.watchad_break_hint)
                        val breakWatchAdDialogFragment = BreakWatchAdDialogFragment.newInstance(
                            breakHint,
                            "ad_scenes_special_export_video"
                        )
                        beginTransaction.add(breakWatchAdDialogFragment, breakWatchAdDialogFragment.toString())
                        beginTransaction.commitAllowingStateLoss()
                        breakWatchAdDialogFragment.setOnRewardListener(
                            SpecialExportRewardCallback(breakWatchAdDialogFragment, this)
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            },
            showToast = false
        )
    }

    internal fun showResolutionAd() {
        AdRewardUtils.showRewardAd(
            activity = this,
            adScenes = "ad_scene_unlock_1080p",
            adNotAvailableCallBack = {
            },
            adCallBack = { rewarded ->
                if (rewarded) {
                    lifecycleScope.launch {
                        exportVideo()
                    }
                } else {
                    //解锁1080p激励广告
                    try {
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        val breakHint = getString(R.string.watchad_video_break_hint)
                        val breakWatchAdDialogFragment = BreakWatchAdDialogFragment.newInstance(breakHint, "ad_scene_unlock_1080p")
                        beginTransaction.add(breakWatchAdDialogFragment, breakWatchAdDialogFragment.toString())
                        beginTransaction.commitAllowingStateLoss()
                        breakWatchAdDialogFragment.setOnRewardListener(
                            ShowResolutionAdCallback(breakWatchAdDialogFragment, this)
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    internal fun specialExportCheckAdAvailable(context: Activity) {
        // The counter is raised before the check coroutine starts, so a check that has begun
        // already sees the new count.
        specialExportClicks++
        lifecycleScope.launch(Dispatchers.IO) {
            // The block runs on each transition into CREATED, not just once. The finishing check
            // stops it from opening dialogs on an activity that is closing. The check waits for
            // an ad while the loading dialog stays up and does its view work on the main thread;
            // after too many attempts it falls back to the normal export.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The context is checked, not this activity. They are the same object when the
                // caller passes this activity.
                if (context.isFinishing) return@repeatOnLifecycle
                CameraEditActivityAdCheckFlow(this@CameraEditActivity, context).run()
            }
        }
    }

    internal fun showNormalExportAd() {
        val listener = object : IAdShowListener() {
            override fun onClick(platform: String?, scene: String?, adId: String?) {}

            // The export runs only after the ad closes. A click or a show alone changes nothing.
            override fun onDismiss(platform: String?, scene: String?, adId: String?) {
                waterMarkHelp?.hideWatermark()
                cameraViewModel.setWatermarkVisible(false)
                resolutionIndex = RESOLUTION_1080P
                exportVideo()
            }

            override fun onShow(platform: String?, scene: String?, adId: String?) {}
        }
        // When no ad is ready, the export starts right away and no ad is requested.
        if (!AdHandler.isAdAvailable(adUnitId)) {
            waterMarkHelp?.hideWatermark()
            cameraViewModel.setWatermarkVisible(false)
            resolutionIndex = RESOLUTION_1080P
            exportVideo()
            return
        }
        // The shown ad reports back through the listener, whose onDismiss does the same work as
        // the no-ad branch above.
        AdShowManager.specialExportVideoNormal(this, "ad_scenes_special_export_video_normal", adUnitId, listener)
    }

    internal fun showUnlockVipDialog() {
        // Each call builds a new dialog and overwrites the field, so the field always points to
        // the latest one.
        removeWaterMarkDialog = RemoveWaterMarkDialog.newInstance()
        removeWaterMarkDialog?.let { dialog ->
            val beginTransaction = supportFragmentManager.beginTransaction()
            dialog.setOnWatermarkRemoveAd {
                // Choosing the ad option starts the remove-watermark ad. The other callbacks
                // either hide the watermark or open the purchase screen with different source
                // tags.
                moveToWatchAd()
            }
            dialog.setOnUpdated {
                waterMarkHelp?.hideWatermark()
                cameraViewModel.setWatermarkVisible(false)
            }
            dialog.setOnCloseAd {
                PurchaseActivity.start(this@CameraEditActivity, "catcut_water_mark_info")
            }
            dialog.setOnWatermarkRemoveLimit {
                PurchaseActivity.start(this@CameraEditActivity, "catcut_remove_fail_water_mark_info")
            }
            beginTransaction.add(dialog, dialog.toString())
            beginTransaction.commitAllowingStateLoss()
        }
    }

    private fun showCommonExport() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        // The same LoadingAdDialog instance is added each time, and dismissLoading is what removes
        // it.
        beginTransaction.add(mLoadingAdDialog, mLoadingAdDialog.toString())
        beginTransaction.commitAllowingStateLoss()
    }

    private fun showExportingState() {
        // INVISIBLE keeps the button's space in the layout, while the playback controls use GONE
        // and give up theirs.
        binding.btnResolution.visibility = View.INVISIBLE
        binding.playControl.visibility = View.GONE
        binding.currentTime.visibility = View.GONE
        binding.videoSeek.visibility = View.GONE
        binding.endTime.visibility = View.GONE
        binding.block.visibility = View.VISIBLE
        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_16151D))
        waterMarkHelp?.hideCloseAndStroke()
        // Marks the view model as busy so other code can tell an export is running.
        cameraViewModel.isProcessing = true
    }

    internal fun exportVideo() {
        if (binding.virtualVideoView.isPlaying) {
            setPlaying(false)
        }
        showExportingState()
        // Turns the index into a pixel height. For example, RESOLUTION_720P (1) sets 720. A value
        // of -1 leaves the current resolution as it is.
        when (resolutionIndex) {
            RESOLUTION_1080P -> cameraViewModel.setResolution(1080)
            RESOLUTION_720P -> cameraViewModel.setResolution(720)
            RESOLUTION_480P -> cameraViewModel.setResolution(480)
        }
        // exportType is 3 only for 1080 without an unlock, and 0 otherwise. For example, picking
        // 1080p while locked passes 3.
        val exportType = if (!cameraViewModel.isUnlocked1080() && cameraViewModel.getResolution() == 1080) 3 else 0
        try {
            val exportDialog = CameraExportFragment.newInstance(
                resolutionIndex,
                filePath,
                exportType,
                previewBitmapRef,
                mVideoWidth,
                mVideoHeight
            )
            // commitAllowingStateLoss does not throw if state has already been saved. Other
            // failures are caught and dropped, so no export dialog appears then.
            supportFragmentManager.beginTransaction().add(exportDialog, exportDialog.toString()).commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    private fun moveToWatchAd() {
        AdShowManager.normalRemoveWatermark(this, "ad_scenes_remove_watermark")
    }


    private fun updateProgress(time: Long) {
        // The position is in milliseconds and is cut to Int for the seek bar.
        binding.videoSeek.progress = time.toInt()
        binding.currentTime.setText(formatTime(time))
    }

    internal fun formatTime(timeMs: Long): String {
        val seconds = timeMs / 1000
        // Anything under one second, including negative values, shows "00:00".
        if (seconds <= 0) {
            return "00:00"
        }
        stringBuilder.setLength(0)
        val remainingSeconds = (seconds % 60).toInt()
        // Hours are dropped. For example, 125,400 ms gives 125 s and "02:05", while 3,725,000 ms
        // also shows "02:05".
        val remainingMinutes = (seconds / 60 % 60).toInt()
        if (remainingMinutes < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(remainingMinutes).append(":")
        if (remainingSeconds < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(remainingSeconds)
        return stringBuilder.toString()
    }

    internal fun setPlaying(playing: Boolean) {
        if (playing) {
            binding.virtualVideoView.start()
        } else {
            binding.virtualVideoView.pause()
        }
        // The button's selected state is what the play control's click handler reads to decide
        // whether to toggle.
        binding.playControl.setSelected(playing)
    }


    internal fun dismissLoading() {
        // Uses the state-loss variant, so it can be called after state is saved without an
        // exception.
        mLoadingAdDialog.dismissAllowingStateLoss()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The interstitial is requested after the default back handling has run, and only when an
        // ad is ready for adPlacement.
        showBreakInterstitialAd()
    }

    private fun showBreakInterstitialAd() {
        val manager = AdShowManager
        if (AdHandler.isAdAvailable(adPlacement)) {
            manager.showCameraExitEdit(this@CameraEditActivity, "ad_scenes_break_camera_edit_page", adPlacement, null)
        }
    }


    companion object {
        /**
         * These values are positions handed to the resolution dialog and the export fragment, not
         * pixel heights.
         */
        const val RESOLUTION_1080P = 0
        const val RESOLUTION_720P = 1
        const val RESOLUTION_480P = 2
        private const val CAMERA_SAVE_PATH = "CAMERA_SAVE_PATH"
        private const val CAMERA_SAVE_WIDTH = "CAMERA_SAVE_WIDTH"
        private const val CAMERA_SAVE_HEIGHT = "CAMERA_SAVE_HEIGHT"
        private const val CAMERA_SAVE_1080_EXPORT = "CAMERA_SAVE_1080_EXPORT"

        fun start(activity: Activity, savePath: String, saveWidth: Int, saveHeight: Int, export1080: Int) {
            // Any failure building or starting the intent is printed and swallowed, so the caller
            // gets no sign that it failed.
            try {
                val intent = Intent(activity, CameraEditActivity::class.java)
                intent.putExtra(CAMERA_SAVE_PATH, savePath)
                intent.putExtra(CAMERA_SAVE_WIDTH, saveWidth)
                intent.putExtra(CAMERA_SAVE_HEIGHT, saveHeight)
                intent.putExtra(CAMERA_SAVE_1080_EXPORT, export1080)
                activity.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

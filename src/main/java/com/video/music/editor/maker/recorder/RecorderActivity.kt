/*
 * Runs a camera recording screen on top of RecorderCore. It builds the preview size and recorder
 * settings from the stored camera configuration, prepares the camera once per resume, and starts
 * or stops recording from the menu fragment after checking microphone permission. The recorder
 * callback adds up clip lengths, stops a clip once the running total passes the time limit, and
 * turns each finished file into a scene. As soon as exactly one scene exists, the activity opens
 * CameraEditActivity with that file and finishes. Lifecycle callbacks and many coroutine
 * collectors share the isRecording, isPrepared and recordLimitReached flags.
 */
package com.video.music.editor.maker.recorder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.video.music.editor.maker.R
import com.alvaza.AlvaZa
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.ui.PreviewFrameLayout
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.models.MediaObject
import com.alvaza.models.VideoConfig
import com.alvaza.models.VisualFilterConfig
import com.alvaza.recorder.api.IRecorderCallBackShot
import com.alvaza.recorder.api.RecorderConfig
import com.alvaza.recorder.api.RecorderCore
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityRecorderBinding
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.recorder.dialog.FiltersListDialog
import com.video.music.editor.maker.recorder.dialog.RecorderBeautyDialog
import com.video.music.editor.maker.recorder.handler.CameraZoomHandler
import com.video.music.editor.maker.recorder.model.RecordModel
import com.video.music.editor.maker.ui.activity.CameraEditActivity
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.util.MediaFileUtils
import com.video.music.editor.maker.viewmodel.activity.LutFilterViewModel
import com.video.music.editor.maker.viewmodel.activity.RecorderViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.CameraSettings
import com.bribeza.video.repository.data.model.ve.CameraConfiguration
import com.bribeza.video.repository.util.report.PermissionReport
import com.bribeza.video.repository.util.report.MainPageReport
import com.bribeza.video.veimpl.util.MediaObjectUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class RecorderActivity : BaseActivity(R.layout.activity_recorder) {

    /**
     * CreateMethod.BIND binds to the view hierarchy the activity already shows rather than
     * inflating a second copy, so it can only be read after the layout given to BaseActivity is in
     * place.
     */
    val binding by viewBinding<ActivityRecorderBinding>(CreateMethod.BIND)
    val recorderViewModel by viewModels<RecorderViewModel>()
    
    // ViewModels
    val lutFilterViewModel by viewModels<LutFilterViewModel>()
    val settingViewModel by viewModels<SettingViewModel>()

    // Record state
    var recordState = 0
    var recordCount = 0
    /**
     * Sum of the durations in ms of all finished clips. onRecordEnd adds each clip's measured
     * length and resetRecordState clears it; for example, clips of 3.2 s and 1.5 s give 4700.
     */
    var currentRecordMs = 0
    /**
     * Finished time plus the elapsed time of the running clip. onGetRecordStatus compares it with
     * maxRecordMs.
     */
    var recordProgressMs = 0
    var cameraReady = false
    /**
     * Set through setRecordingStatus on the main thread, but onRecordEnd, onPermissionFailed,
     * onStop and resetRecordState also clear it directly so the next toggle sees the stop at once.
     */
    var isRecording = false
    /**
     * Guards RecorderCore.prepare in updatePreviewLayout so the camera is prepared once; onResume
     * clears it so the camera is prepared again after coming back.
     */
    var isPrepared = false
    var isDigitized = false
    private var resumeAllowed = true
    /**
     * Set by exitRecorder so that onStop does not reset the prepared state a second time while the
     * activity is closing.
     */
    var isExiting = false

    // Scene parts & path
    private val recordedScenes = ArrayList<MediaObject>()
    /**
     * Output file of the clip being recorded; onRecordEnd measures it and wraps it in a scene. It
     * is nulled on a permission failure and replaced by the scene's path before the editor opens.
     */
    var currentVideoPath: String? = null

    // Config
    private val beautyLevel = 5
    var currentFilter: VisualFilterConfig? = null
    private val defaultFilterIndex = -1

    // Beauty & config
    private var isBeautyEnabled = false
    var cameraConfig: CameraConfiguration? = null

    // Camera menu fragment
    var cameraMenuFragment: CameraMenuFragment? = null
    var recordModel: RecordModel? = null
    /**
     * Passed to RecorderCore together with the first prepare.
     */
    private var cameraZoomHandler: CameraZoomHandler? = CameraZoomHandler()

    // Record state
    var stateCode = STATE_READY
    private var enableFront = true
    /**
     * Set by onStop when a clip is still running as the activity goes to the background. The
     * following onRecordEnd then resets the prepared state and clears the flag, instead of onStop
     * doing so before the clip has ended.
     */
    private var recordLimitReached = false

    // Record config
    var enableMultiMerge = true
    /**
     * Milliseconds taken from the configuration's seconds; stays 0 when no configuration is
     * stored.
     */
    var maxRecordMs = 0
    var minRecordMs = 0
    /**
     * Configuration value times 1000, clamped into 0..2000.
     */
    var osdHeightPx = 0
    var osdEndPx = 0

    // Screen & layout
    var screenWidth = 0
    var previewFrame: PreviewFrameLayout? = null
    private var recordContainer: RelativeLayout? = null
    /**
     * 60 dp from initScreenMetrics, then replaced by 40 dp when updatePreviewLayout first caches
     * the views. It is used as the preview's top margin for 16:9 on screens taller than 16:9.
     */
    var marginTopPx = 0
    var cameraUiType = 0

    // Video size
    var videoWidth = 0
    /**
     * Filled from CameraSettings.createSize in updatePreviewLayout and passed to the editor
     * together with the clip.
     */
    var videoHeight = 0

    // Record mode
    var aspectType = 0
    /**
     * Copied from recordState when the activity is constructed, so it keeps that initial value and
     * is what startRecording passes to setOrientation.
     */
    private val orientation = recordState
    /**
     * Speed factor passed to every startRecord call.
     */
    private val recordSpeedValue = 1.0
    /**
     * Chooses between the screen-ratio dependent margin and the fixed 100 dp margin in
     * updatePreviewLayout.
     */
    private var useAspectMargin = true
    var saveMultiRecordToAlbum = false
    var minMvDurationMs = 0
    var maxMvDurationMs = 0
    var useMultiShoot = false
    var saveToAlbum = false
    var osdEndPxDisplay = 0
    /**
     * When true, the next successful onRecordEnd only clears it and adds no scene and no time.
     */
    var pendingMediaCapture = false

    // Dialogs
    private val loadingAdDialog by lazy { LoadingAdDialog.newInstance() }

    // Callback
    private var activeCallback: IRecorderCallBackShot? = null
    /**
     * Receives RecorderCore events after updatePreviewLayout passes it to prepare. Progress, start
     * and end events update the shared recording state and lead, through checkSingleScene, to the
     * editor.
     */
    private val recordCallback = object : IRecorderCallBackShot {
        // Set after a failed recording so the following begin event is ignored
        var skipNext = false

        override fun onGetRecordStatus(curTime: Int, cutTime: Int, totalTime: Int) {
            // Example: 10000 ms already finished plus 5100 ms in the current clip gives 15100,
            // which exceeds a 15000 limit and stops the clip.
            recordProgressMs = currentRecordMs + curTime
            setRecorderProgress(recordProgressMs)
            if (recordProgressMs > maxRecordMs && isRecording) {
                stopIfRecording(isFinish = true)
            }
        }

        override fun onCamera(state: Int, bug: String?) {
            // A state of 1 or more counts as a ready camera; the facing is read back because the
            // recorder may have chosen it.
            if (state >= 1) {
                cameraReady = true
                enableFront = RecorderCore.isFaceFront()
            }
        }

        override fun onPrepared(state: Int, bug: String?) {
            if (state == 1) {
                enableFront = RecorderCore.isFaceFront()
                if (cameraMenuFragment != null) {
                    // Exceptions thrown by the menu fragment are swallowed so a menu problem
                    // cannot break camera preparation.
                    runCatching {
                        cameraMenuFragment!!.onCameraPrepared()
                    }
                }
            }
        }

        override fun onRecordBegin(state: Int, bug: String?) {
            if (skipNext) {
                skipNext = false
                return
            }
            // The UI state follows what RecorderCore reports instead of assuming the clip really
            // started.
            if (RecorderCore.isRecording()) setRecordingStatus(true) else setRecordingStatus(false)
        }

        override fun onScreenShot(state: Int, bug: String?) {}

        override fun onRecordEnd(state: Int, bug: String?) {
            isRecording = false
            // Finishes the reset that onStop put off while this clip was still running.
            if (recordLimitReached) {
                recordLimitReached = false
                RecorderCore.resetPrepared()
            }
            if (state >= 1) {
                if (!pendingMediaCapture) {
                    val config = VideoConfig()
                    // The media length appears to be returned in seconds and is scaled to ms, so
                    // 2.345 becomes 2345; a length of 0 or less leaves the total unchanged.
                    val mediaInfo = VirtualVideo.getMediaInfo(currentVideoPath, config)
                    val duration = (mediaInfo * 1000).toInt()
                    if (duration > 0) {
                        currentRecordMs += duration
                    }
                    recordProgressMs = currentRecordMs

                    try {
                        // If the file cannot become a scene, the list stays the same size and
                        // checkSingleScene does not open the editor.
                        val scene = VirtualVideo.createScene().addMedia(currentVideoPath)
                        recordedScenes.add(scene)
                    } catch (e: InvalidArgumentException) {
                        e.printStackTrace()
                    }
                    checkSingleScene()
                } else {
                    pendingMediaCapture = false
                }
            }
            // Runs for failed ends too, so the menu is always shown again after a clip ends.
            setRecordingStatus(false)
        }

        override fun onPermissionFailed(state: Int, bug: String?) {
            isRecording = false
            setRecordingStatus(false)
            // Dropping the path keeps a file that was never recorded from being measured later.
            currentVideoPath = null
        }

        override fun onRecordFailed(state: Int, bug: String?) {
            // Only marks the next begin event to be ignored; the UI is not changed here.
            skipNext = true
        }
    }

    override fun initData() {}

    /**
     * Order matters: the configuration must be read before updatePreviewLayout uses cameraConfig,
     * and clearAllResource must run before prepare is called there.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The recorder depends on AlvaZa. Without it the activity closes before touching any
        // RecorderCore state.
        if (!AlvaZa.isInitialized()) {
            finish()
            return
        }
        // Keeps the display on for the whole time the recorder is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        cameraConfig = CameraSettings.getCameraConfiguration()
        // Without a stored configuration every limit keeps its default of 0.
        cameraConfig?.let { config ->
            enableMultiMerge = config.enableMultiMerge
            saveMultiRecordToAlbum = config.enableMultiRecordSaveToAlbum
            maxRecordMs = config.videoMaxTime * 1000
            minRecordMs = config.videoMinTime * 1000
            maxMvDurationMs = config.cameraMVMaxTime * 1000
            if (maxMvDurationMs == 0) {
                // A configured maximum of 0 falls back to 15000 ms.
                maxMvDurationMs = 15000
            }
            minMvDurationMs = config.cameraMVMinTime * 1000
            cameraUiType = config.cameraUIType
            useMultiShoot = config.useMultiShoot
            saveToAlbum = config.isSaveToAlbum
            config.enableWatermark = config.enableWatermark
            enableFront = config.useFrontCamera
            // Example: 1.5 becomes 1500, 3.0 is capped at 2000, and a negative value becomes 0.
            osdHeightPx = max(0, min(2000, (config.cameraOsdHeader * 1000).toInt()))
            osdEndPxDisplay = max(0, min(2000, (config.cameraOsdEnd * 1000).toInt()))
            osdEndPx = osdEndPxDisplay
        }

        // Removes preview and texture callbacks that an earlier RecorderCore user may have left in
        // place.
        RecorderCore.setPreviewCallBack(null)
        RecorderCore.setTextureCallBack(null)

        aspectType = ASPECT_16_9
        recorderViewModel.loadRecorderTemplateList()
        setupCameraMenu()
        initScreenMetrics()
        initFlow()

        RecorderCore.clearAllResource()
        updatePreviewLayout()
        // Clears the clip list and time, and reads the current beauty state from RecorderCore so
        // the next configuration keeps it.
        resetRecordState()
    }

    /**
     * Called from onResume after isPrepared is cleared, so updatePreviewLayout prepares the camera
     * again on a fresh model.
     */
    fun resetRecordModel() {
        recordModel?.release()
        updatePreviewLayout()
    }

    fun initScreenMetrics() {
        screenWidth = CoreUtils.getMetrics().widthPixels
        marginTopPx = SizeUtils.dp2px(60F)
        // The lifecycle observer in initFlow forwards resume, pause and destroy to this model.
        recordModel = RecordModel(this, false)
    }

    fun showTemplateFragment() {
        val fragment = RecorderTemplateFragment.newInstance()
        binding.functionFragment.visibility = View.VISIBLE
        fragment.show(supportFragmentManager, fragment.toString())
    }

    /**
     * Assumes at least one scene, since index 0 throws on an empty list; its only caller in this
     * class runs it when the list holds exactly one.
     */
    fun openEditorWithFirst() {
        val scene = recordedScenes[0]
        if (MediaObjectUtils.isInvalid(scene)) return
        MainPageReport.reportAction(MainPageReport.MainAction.CODE_21)
        val path = MediaObjectUtils.getMediaPath(scene)
        currentVideoPath = path
        // A scene without a path leaves the recorder open.
        if (path != null) {
            CameraEditActivity.start(this, path, videoWidth, videoHeight, recorderViewModel.getOutputMode())
            finish()
        }
    }

    fun showPermissionsToast(message: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The block is cancelled once the lifecycle falls below CREATED.
                PermissionsPopupBlock(this@RecorderActivity, message).invoke(this)
            }
        }
    }

    /**
     * Maps the preview height to the quality code given to CameraSettings.createSize: 480 gives 1,
     * 1080 gives 3, and 720 or any other height gives 2.
     */
    fun resolveVideoQuality(): Int {
        return when (recorderViewModel.getPreviewHeight()) {
            480 -> 1
            1080 -> 3
            else -> 2
        }
    }

    fun replaceFragment(container: Int, fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Throws on a null fragment. commitAllowingStateLoss lets the change commit even after the
        // state has been saved.
        transaction.replace(container, fragment!!)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Recorder callbacks may arrive on other threads, so the update is posted to the main
     * dispatcher.
     */
    fun setRecorderProgress(progress: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            recorderViewModel.setProgress(progress)
        }
    }

    fun checkSingleScene() {
        if (recordedScenes.size == 1) {
            openEditorWithFirst()
        }
    }

    fun startRecording() {
        clearOsd()
        // The file is created before recording so the recorder writes to a path that already
        // exists.
        val filePath = MediaFileUtils.buildName(PathConstants.getRecordDir(this)).also {
            FileUtils.createOrExistsFile(it.toString())
        }.toString()
        currentVideoPath = filePath
        RecorderCore.setOrientation(orientation)
        // A failed start is only logged; currentVideoPath still points at the new empty file.
        try {
            RecorderCore.startRecord(currentVideoPath, null, recordSpeedValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showResolutionDialog() {
        val dialog = ResolutionSelectDialog.newInstance(true)
        try {
            // VIP users and a 1080 output mode see no rewarded ad in the dialog.
            if (VipInfoManager.get().isVip() || recorderViewModel.getOutputMode() == 1080) {
                dialog.useRewardAd = false
            }
            dialog.isSpecialMode = false
            // Preselects the current height: 1080 is entry 0, 720 is entry 1, and 480 is entry 2;
            // any other height leaves the dialog's default.
            when (recorderViewModel.getPreviewHeight()) {
                480 -> dialog.selectResolution(2)
                720 -> dialog.selectResolution(1)
                1080 -> dialog.selectResolution(0)
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(dialog, dialog.toString())
            transaction.commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // A rewarded ad in the dialog unlocks 1080. Otherwise a dialog explains that the ad was
        // broken off and offers it again.
        dialog.setOnAdDismissedListener { canShowAd ->
            if (canShowAd) {
                lifecycleScope.launch {
                    ResolutionAdLifecycleCollector(this@RecorderActivity).collect()
                }
            } else {
                try {
                    val transaction = supportFragmentManager.beginTransaction()
                    val breakDialog = BreakWatchAdDialogFragment.newInstance(
                        getString(R.string.watchad_video_break_hint),
                        "ad_scene_unlock_1080p"
                    )
                    transaction.add(breakDialog, breakDialog.toString())
                    transaction.commitAllowingStateLoss()
                    breakDialog.setOnRewardListener(ResolutionDialogResultCallback(breakDialog, this))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // Shows the shared loading dialog while an ad loads and removes it when loading ends.
        dialog.setOnAdRewardedListener { show ->
            if (show) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(loadingAdDialog, loadingAdDialog.toString())
                transaction.commitAllowingStateLoss()
            } else {
                loadingAdDialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Returns the preview ratio for an aspect code: ASPECT_3_4 gives 0.75, ASPECT_4_3 about 1.333,
     * ASPECT_NONE 0, code 5 about 1.778, and ASPECT_16_9 falls to the default 0.5625.
     */
    fun aspectRatioOf(recordAspType: Int): Float {
        return when (recordAspType) {
            ASPECT_NONE -> 0.0F
            ASPECT_1_1 -> 1.0F
            ASPECT_3_4 -> 0.75F
            ASPECT_4_3 -> 1.3333334F
            5 -> 1.7777778F
            else -> 0.5625F
        }
    }

    /**
     * The callback is wrapped in RecorderPermissionCallback, which connects PermissionUtils
     * results to onRationale and onGranted.
     */
    fun requestAudioPermission(callback: PermissionCallback) {
        PermissionUtils.permission("android.permission.RECORD_AUDIO")
            .callback(RecorderPermissionCallback(callback))
            .request()
    }

    fun resetRecordState() {
        recordCount = 0
        currentRecordMs = 0
        recordedScenes.clear()
        isRecording = false
        isBeautyEnabled = RecorderCore.isBeautyEnabled()
    }

    fun showFilterDialog() {
        val dialog = FiltersListDialog.newInstance()
        dialog.setOnCloseListener {
            // Closing with a filter still pending drops it and sets RecorderCore back to
            // VisualFilterConfig(0).
            if (lutFilterViewModel.pendingFilter != null) {
                lutFilterViewModel.pendingFilter = null
                currentFilter = VisualFilterConfig(0)
                RecorderCore.setFilter(currentFilter)
            }
        }
        dialog.show(supportFragmentManager, dialog.toString())
    }

    fun clearOsd() {
        // Unregisters only when an OSD is registered, so clearing twice does nothing.
        if (RecorderCore.isRegistedOsd()) {
            RecorderCore.registerOSD(null)
        }
    }

    /**
     * Caches the views on first use, sizes the preview frame to the aspect ratio, then pushes a
     * new RecorderConfig to RecorderCore. The camera is prepared only while isPrepared is false.
     */
    fun updatePreviewLayout() {
        if (recordContainer == null) {
            recordContainer = binding.cameraParentLayout
            previewFrame = binding.cameraPreviewLayout
            marginTopPx = SizeUtils.dp2px(40F)
        }

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        if (useAspectMargin) {
            val metrics = CoreUtils.getMetrics()
            val ratio = metrics.widthPixels.toFloat() / (metrics.heightPixels + 0F)
            // Example: 1080x2400 gives 0.45, which is below 0.5625, so 16:9 gets the top margin;
            // 1080x1920 gives exactly 0.5625 and no margin.
            val topMargin = if (aspectType == ASPECT_16_9 && ratio < 0.5625F) marginTopPx else 0
            params.setMargins(0, topMargin, 0, 0)
            previewFrame?.setLayoutParams(params)
            previewFrame?.setAspectRatio(aspectRatioOf(aspectType))
        } else {
            val ratio = aspectRatioOf(aspectType)
            params.setMargins(0, SizeUtils.dp2px(100F), 0, 0)
            previewFrame?.setLayoutParams(params)
            previewFrame?.setAspectRatio(ratio)
        }

        // Any failure here, such as a missing cameraConfig, skips the rest, including prepare, and
        // isPrepared stays false.
        runCatching {
            val quality = resolveVideoQuality()
            val size = CameraSettings.createSize(aspectType, quality)
            videoWidth = size.width
            videoHeight = size.height

            val config = RecorderConfig()
                .setVideoSize(size.width, size.height)
                .setVideoFrameRate(cameraConfig!!.getRecordVideoFrameRate())
                .setVideoBitrate(CameraSettings.getVideoBitrateKbps() * 1000)
                .setEnableFront(enableFront)
                .setEnableBeautify(isBeautyEnabled)
                .setBeauitifyLevel(beautyLevel)
                .setEnableAutoFocus(true)
                .setEnableAutoFocusRecording(false)
                .setKeyFrameTime(cameraConfig!!.recordVideoKeyFrameTime)

            RecorderCore.setRecorderConfig(config)
            RecorderCore.setMicFactor(100)

            // The callback, zoom handler and mute state are passed in only on the first prepare
            // after isPrepared was cleared.
            if (!isPrepared) {
                activeCallback = recordCallback
                isPrepared = true
                RecorderCore.prepare(recordContainer, activeCallback)
                RecorderCore.setCameraZoomHandler(cameraZoomHandler)
                RecorderCore.setMute(cameraConfig!!.audioMute)
            }
        }
    }

    /**
     * Builds the menu fragment and its listener once, then puts that same instance into the menu
     * container on every call.
     */
    fun setupCameraMenu() {
        if (cameraMenuFragment == null) {
            cameraMenuFragment = CameraMenuFragment.newInstance().also { menuFragment ->
                menuFragment.setCameraMenuListener(object : CameraMenuListener {
                    override fun onRecordClicked(): Boolean {
                        this@RecorderActivity.requestRecordAudio()
                        // Returning false tells the menu that the click was handled here through
                        // the permission check.
                        return false
                    }

                    override fun getSceneCount(): Int = recordedScenes.size

                    override fun getDefaultFilterIndex(): Int = defaultFilterIndex

                    override fun onTemplateClicked() {
                        showTemplateFragment()
                    }

                    override fun onBeautyClicked() {
                        binding.functionFragment.visibility = View.GONE
                        showBeautyDialog()
                    }

                    override fun onHideFragment() {
                        binding.functionFragment.visibility = View.GONE
                        showFilterDialog()
                    }
                })
            }
        }
        replaceFragment(R.id.menuFragment, cameraMenuFragment)
    }

    /**
     * Only asks RecorderCore to stop; isRecording is cleared later by onRecordEnd or onStop.
     */
    fun stopIfRecording(isFinish: Boolean) {
        if (isRecording) {
            RecorderCore.stopRecord()
        }
    }

    /**
     * Each collector runs in its own coroutine, so one that suspends forever does not hold up the
     * others; all of them stop when the lifecycle falls below CREATED.
     */
    fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectFilterConfig()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectFlashMode()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectResolutionState()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectRef()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectSwitchCamera()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                FilterValueCollector(this@RecorderActivity)(this)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                RecordTimeCollector(this@RecorderActivity)(this)
            }
        }
        
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Clearing isPrepared before resetRecordModel makes updatePreviewLayout prepare the
            // camera again after every resume.
            override fun onResume(owner: LifecycleOwner) {
                recordModel?.resume()
                if (resumeAllowed) {
                    isPrepared = false
                    resetRecordModel()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                recordModel?.pause()
                // Camera preparation is dropped on every pause and rebuilt on the next resume.
                RecorderCore.resetPrepared()
            }

            override fun onStop(owner: LifecycleOwner) {
                if (isRecording) {
                    stopIfRecording(false)
                }
                // If a clip is still marked as running, the reset is left to onRecordEnd through
                // recordLimitReached; otherwise it happens here.
                if (!isExiting && resumeAllowed) {
                    if (isRecording) {
                        recordLimitReached = true
                    } else {
                        recordLimitReached = false
                        RecorderCore.resetPrepared()
                    }
                }
                isRecording = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                recordModel?.destroy()
            }
        })

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                RecordingStateCollector(this@RecorderActivity)(this)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ResolutionCollector(this@RecorderActivity)(this)
            }
        }
    }

    fun showBeautyDialog() {
        val dialog = RecorderBeautyDialog.newInstance()
        dialog.show(supportFragmentManager, dialog.toString())
    }

    /**
     * onRationale runs when the user should be told why the microphone is needed, and onGranted
     * runs once access is given.
     */
    interface PermissionCallback {
        fun onRationale()
        fun onGranted()
    }

    /**
     * Starts a new clip when none is running, otherwise asks the running clip to stop.
     */
    fun toggleRecording() {
        if (!isRecording) {
            startRecording()
        } else {
            stopIfRecording(false)
        }
    }

    fun requestRecordAudio() {
        MainPageReport.reportAction(MainPageReport.MainAction.CODE_20)
        // Without microphone access the toggle waits for the grant; with access it runs at once.
        if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
            PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_10, "record")
            requestAudioPermission(object : PermissionCallback {
                override fun onRationale() {
                    val tip = getString(R.string.recorder_microphone_permission_pop_tip)
                    showPermissionsToast(tip)
                }

                override fun onGranted() {
                    toggleRecording()
                }
            })
        } else {
            toggleRecording()
        }
    }

    fun showResolutionAd() {
        AdRewardUtils.showRewardAd(
            this,
            "ad_scene_unlock_1080p",
            adNotAvailableCallBack = NoOpResolutionAdCallback,
            adCallBack = { isShow ->
                if (isShow) {
                    // A shown ad starts ResolutionCollectorBlock; an ad that was not shown opens
                    // the break dialog and offers the ad again.
                    lifecycleScope.launch {
                        ResolutionCollectorBlock(this@RecorderActivity).invoke(this)
                    }
                } else {
                    try {
                        val transaction = supportFragmentManager.beginTransaction()
                        val breakDialog = BreakWatchAdDialogFragment.newInstance(
                            getString(R.string.watchad_video_break_hint),
                            "ad_scene_unlock_1080p"
                        )
                        transaction.add(breakDialog, breakDialog.toString())
                        transaction.commitAllowingStateLoss()
                        breakDialog.setOnRewardListener(ResolutionAdCallback(breakDialog, this))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * The unlock ad ended without its reward. The break dialog stays open for another try, so the
     * resolution is left as it is.
     */
    fun onResolutionAdSkipped() {
    }

    fun exitRecorder() {
        // isExiting is set before finish so that onStop skips its own reset while RecorderCore is
        // released here.
        isExiting = true
        finish()
        RecorderCore.resetPrepared()
        RecorderCore.onDestory()
    }

    fun setRecordingStatus(recording: Boolean) {
        // isRecording changes only when this coroutine runs, after the call has returned, which is
        // why callbacks that need the new value at once set it directly.
        lifecycleScope.launch(Dispatchers.Main) {
            isRecording = recording
            recorderViewModel.showMenu(recording)
        }
    }

    companion object {
        const val REQUEST_CODE_EDIT = 301
        const val STATE_READY = 101
        const val STATE_RECORDING = 102
        const val STATE_PAUSED = 103
        /**
         * Aspect codes read by aspectRatioOf and passed to CameraSettings.createSize.
         */
        const val ASPECT_NONE = 0
        const val ASPECT_1_1 = 1
        const val ASPECT_3_4 = 2
        const val ASPECT_4_3 = 3
        const val ASPECT_16_9 = 4
        const val BEAUTY_LEVEL = 5
        const val REQUEST_PERMISSION = 100
        const val LEGACY_REQUEST_CODE = 100

        fun start(activity: Activity) {
            // A failure to start the activity is logged and not rethrown to the caller.
            try {
                val intent = Intent(activity, RecorderActivity::class.java)
                activity.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Turns the media list passed in the intent into an editable slideshow preview with music, filter,
 * transitions, canvas ratio and export resolution, and can hand a freshly built VirtualVideo to an
 * export fragment. The selected media go to viewModel.setAEMediaInfo. buildVirtualVideo then reads
 * viewModel.mediaInfoList, selectedMusic and filterConfig on an IO coroutine. Back on the UI
 * thread, the result replaces virtualVideo, and applyAspectRatio builds it into the
 * VirtualVideoView and starts playback. View-model flows and a shared live event bus set up in
 * initFlow trigger rebuilds, seeks and pauses. Edit panels share one container tracked by
 * currentEditFragment, which back press closes before leaving.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ColorUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.BaseVirtual
import com.alvaza.Music
import com.alvaza.AlvaZa
import com.alvaza.PlayerControl
import com.alvaza.VirtualVideo
import com.alvaza.VirtualVideoView
import com.alvaza.models.Transition
import com.alvaza.models.VisualFilterConfig
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityMusicAlbumBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.musicalbum.CanvasEditFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.EditAlbumListFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.FilterListDialogFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.DeepEditExportFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.TransitionListDialogFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RemoveWaterMarkDialog
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.telsavio.handler.handler.AdHandler
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.util.report.MultiEditReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicAlbumActivity : BaseActivity(R.layout.activity_music_album) {

    /**
     * Kept so the rewarded listener's false branch can dismiss the loading dialog that its true
     * branch showed.
     */
    private var loadingAdDialog: LoadingAdDialog? = null
    /**
     * Player position in seconds, taken when the template pause event arrives.
     */
    private var pausedPosition = 0.0f
    private var removeWaterMarkDialog: RemoveWaterMarkDialog? = null
    private var waterMarkHelp: WaterMarkHelp? = null
    internal val binding: ActivityMusicAlbumBinding by viewBinding(CreateMethod.BIND)
    internal val viewModel: MusicAlbumViewModel by viewModels()
    internal val settingViewModel: SettingViewModel by viewModels()

    /**
     * Falls back to an empty list when the extra is missing, which makes isDataValid false and
     * finishes the activity.
     */
    private val selectMediaList: List<LocalMedia> by lazy {
        intent?.getParcelableArrayListExtra<LocalMedia>("video_select_media_list") ?: arrayListOf()
    }
    private val fromSource: String by lazy {
        intent.getStringExtra("FROM_SOURCE") ?: "HOME_TO_MUSIC_ALBUM"
    }

    /**
     * The video currently built into the preview; each rebuild releases the previous instance
     * before replacing it.
     */
    internal var virtualVideo: VirtualVideo? = null
    internal var isVideoReady = false
    /**
     * Music picked in the music screen, trimmed and mixed there; null means the rebuilt video gets
     * no chosen music.
     */
    private var selectedMusic: Music? = null
    private var videoMusic: Music? = null
    /**
     * Applied by every rebuild; set from filterLookupEvent, and reset to VisualFilterConfig(0)
     * when the filter panel closes after a change.
     */
    internal var filterConfig: VisualFilterConfig? = null

    /**
     * Ratio reported by the view model for the first loaded media. It is passed to
     * CanvasEditFragment as the "original" option.
     */
    private var mediaAspectRatio = 1.0F

    // current selected ratio
    internal var aspectRatio = 1.0F
    /**
     * Passed to CanvasEditFragment together with mediaAspectRatio, and updated with aspectRatio
     * when a different canvas ratio is confirmed.
     */
    private var canvasName = "Original"

    /**
     * Shared by formatTime, which clears it at the start of every call.
     */
    private val stringBuilder by lazy { StringBuilder() }

    /**
     * Created once and reused each time their panel or list is shown.
     */
    private val mEditAlbumListFragment by lazy { EditAlbumListFragment() }
    private val mFilterFragment by lazy { FilterListDialogFragment() }
    private val mTransitionFragment by lazy { TransitionListDialogFragment() }

    private var adExtraInfo = ""

    /**
     * Non-null only while an edit panel is open; onBackPressed and closeEditFragment depend on it.
     */
    private var currentEditFragment: Fragment? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. The result is used only for RESULT_OK with data and a
     * parcelable extra. A non-empty path becomes the new music, trimmed from startTime to endTime
     * (milliseconds converted to seconds) with mix factor 60. An empty or null path clears the
     * music. Both branches rebuild the player.
     */
    private val selectMusicLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val info = result.data?.getParcelableExtra<AudioMusicInfo>("musicinfo.....")
                if (info != null) {
                    viewModel.audioMusicInfo = info
                    if (!info.path.isNullOrEmpty()) {
                        selectedMusic = BaseVirtual.createMusic(info.path)
                        selectedMusic?.setTimeRange(MiscUtils.ms2s(info.startTime), MiscUtils.ms2s(info.endTime))
                        selectedMusic?.setMixFactor(60)
                        reloadPlayer()
                    } else {
                        selectedMusic = null
                        reloadPlayer()
                    }
                }
            }
        }

    /**
     * Both initView and initData check isDataValid(), so neither runs its setup without AlvaZa
     * ready and at least one media item.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (!isDataValid()) {
            finish()
            return
        }

        // Requests the ads for this scene early so they can be ready when shown later.
        preloadAd()

        // Set before any click handler runs, because those handlers report with
        // viewModel.fromSource.
        viewModel.fromSource = fromSource

        MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_30, fromSource)
        initListeners()
        initAlbumList()
        // Registers the collectors, including the mediaInfoListEvent one that reloads the player
        // after initData fills the media list.
        initFlow()
        initResolution()
        showWaterMark()

        initGuide()
    }

    override fun initData() {
        if (!isDataValid()) {
            finish()
            return
        }
        initVirtualVideo()
    }

    private fun preloadAd() {
        AdHandler.loadAds(
            BaseApplication.appContext,
            "ad_req_scenes_music_album_edit",
            adExtraInfo
        )
    }

    private fun isDataValid(): Boolean {
        return AlvaZa.isInitialized() && selectMediaList.isNotEmpty()
    }

    /**
     * Three outcomes. VIP with the cache flag true hides the watermark through the view model. A
     * false flag adds the watermark overlay to the preview frame with a click handler. A non-VIP
     * with the flag true gets neither.
     */
    private fun showWaterMark() {
        val userPro = VipInfoManager.getInstance().isVip()

        val hasRemovedWaterMark = ExportSettingsCache.isWaterMarkEnabled()
        if (userPro && hasRemovedWaterMark) {
            viewModel.showWatermark.value = false
        } else if (!hasRemovedWaterMark) {
            waterMarkHelp = WaterMarkHelp()
            waterMarkHelp?.addWatermark(binding.previewFrame.context, binding.previewFrame)
            // VIP status is checked again at click time, so a purchase made after the screen
            // opened removes the watermark directly instead of showing the unlock dialog.
            waterMarkHelp?.onAdClickListener = {
                MultiEditReport.report(105, fromSource)
                if (VipInfoManager.getInstance().isVip()) {
                    waterMarkHelp?.hideWatermark()
                    viewModel.showWatermark.value = false
                } else {
                    showUnlockVipDialog()
                }
            }
        }
    }

    private fun initGuide() {
    }

    /**
     * Opens the resolution picker and wires its ad outcomes: a granted reward emits 1080 on
     * settingViewModel.resolutionFlow, and a refused one offers a retry dialog. The reward-ad lock
     * is skipped for VIP users or when viewModel.resolution is already 1080.
     */
    private fun openResolutionDialog() {
        val resolutionSelectDialog = ResolutionSelectDialog.newInstance()
        try {
            // premium users, or an already unlocked 1080p, get no lock
            val isPremium = VipInfoManager.getInstance().isVip()
            if (isPremium || viewModel.resolution == 1080) {
                resolutionSelectDialog.useRewardAd = false
            }
            // The tag set by initResolution decides which entry is preselected: 480p maps to index
            // 2, 720p to 1 and 1080p to 0. Any other tag leaves the dialog's default.
            when (binding.tsView.tag) {
                "480p" -> resolutionSelectDialog.selectResolution(2)
                "720p" -> resolutionSelectDialog.selectResolution(1)
                "1080p" -> resolutionSelectDialog.selectResolution(0)
            }

            // The transaction is only scheduled here, so the listeners set further down are
            // attached on the same main-thread turn, before the dialog is added.
            supportFragmentManager.beginTransaction().also {
                it.add(resolutionSelectDialog, resolutionSelectDialog.toString())
                it.commitAllowingStateLoss()
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }

        resolutionSelectDialog.setOnAdDismissedListener {
            if (it) {// reward granted
                lifecycleScope.launch {
                    settingViewModel.resolutionFlow.emit(1080)
                }
            } else {
                // If no reward is granted, a dialog offers to retry; its outcome goes to
                // AdRewardResultHandler.
                try {
                    supportFragmentManager.beginTransaction().also { ft ->
                        val breakWatchAdDialogFragment =
                            BreakWatchAdDialogFragment.newInstance(
                                getString(R.string.watchad_video_break_hint),
                                "ad_scene_unlock_1080p"
                            )
                        ft.add(breakWatchAdDialogFragment, breakWatchAdDialogFragment.toString())
                        ft.commitAllowingStateLoss()
                        breakWatchAdDialogFragment.setOnRewardListener(
                            AdRewardResultHandler(breakWatchAdDialogFragment, this@MusicAlbumActivity)
                        )
                    }
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
            }
        }
        // true shows a fresh loading dialog; false dismisses the one last stored in
        // loadingAdDialog, if any.
        resolutionSelectDialog.setOnAdRewardedListener {
            if (it) {
                loadingAdDialog = LoadingAdDialog.newInstance()
                loadingAdDialog?.also { loadingDialog ->
                    supportFragmentManager.beginTransaction().also { fm ->
                        fm.add(loadingDialog, loadingDialog.toString())
                        fm.commitAllowingStateLoss()
                    }
                }
            } else {
                loadingAdDialog?.also { loadingDialog ->
                    loadingDialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Wires the playback callbacks, builds the first video off the main thread, and fills the
     * media list in the view model.
     */
    private fun initVirtualVideo() {
        lifecycleScope.launch {
            binding.virtualVideoView.setOnPlaybackListener(object : PlayerControl.PlayerListener() {
                override fun onPlayerPrepared() {
                    // duration is in seconds and the seek bar works in milliseconds, so a 12.5 s
                    // video gives max 12500.
                    binding.videoSeek.max = MiscUtils.s2ms(binding.virtualVideoView.duration)
                }

                override fun onPlayerError(what: Int, extra: Int): Boolean = false

                override fun onPlayerCompletion() {
                    setPlaying(false)
                }

                override fun onGetCurrentPosition(position: Float) {
                    // Converts the reported seconds to milliseconds, so the seek bar, time label
                    // and view model follow playback.
                    updateProgress(MiscUtils.s2ms(position).toLong())
                }
            })
        }
        val loadingDialog = LoadingHandlerLocator.handler()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The build runs on an IO thread, so the loading UI is posted back to the UI
                // thread before and after it.
                runOnUiThread { loadingDialog.show() }
                val video = buildVirtualVideo()
                runOnUiThread {
                    // The old video is released before the new one takes its place, then
                    // applyAspectRatio builds the new one into the view and starts playback.
                    virtualVideo?.release()
                    virtualVideo = video
                    applyAspectRatio(aspectRatio)
                    loadingDialog.onComplete()
                }
            }
        }
        // Runs right away, while the video above is built asynchronously. buildVirtualVideo reads
        // viewModel.mediaInfoList when its coroutine runs; the list event it sends reloads the
        // player from the filled list.
        viewModel.setAEMediaInfo(selectMediaList)
        // Kept as the "Original" option offered by the canvas panel.
        mediaAspectRatio = viewModel.mediaInfoList[0].aspectRatio
    }

    /**
     * Each media info becomes one scene carrying its transition, if set. selectedMusic is set to
     * repeat with mix factor 60 and added, and filterConfig is applied when non-null. An exception
     * inside one item skips that item's remaining steps and the loop moves on. The result is never
     * built into a view here; callers do that on the UI thread.
     */
    private fun buildVirtualVideo(): VirtualVideo {
        val localVirtualVideo = VirtualVideo()
        for (item in viewModel.mediaInfoList) {
            try {
                val localScene = VirtualVideo.createScene()
                item.transition?.let {
                    localScene.setTransition(it)
                }
                localScene.addMedia(item.mediaObject)
                localVirtualVideo.addScene(localScene)
                videoMusic = selectedMusic
                videoMusic?.setEnableRepeat(true)
                videoMusic?.setMixFactor(60)
                try {
                    localVirtualVideo.addMusic(videoMusic)
                } catch (ignored: Throwable) {
                    ignored.printStackTrace()
                }
                filterConfig?.also {
                    localVirtualVideo.changeFilter(it)
                }

            } catch (ignored: Exception) {
            }
        }
        return localVirtualVideo
    }

    /**
     * Shows the export fragment as a dialog with the video, the current canvas ratio and a cover
     * reference; any exception leaves the screen without it.
     */
    private fun showExportFragment(video: VirtualVideo, coverReference: WeakReference<Bitmap>) {
        try {

            val fragment = DeepEditExportFragment.newInstance(
                video,
                aspectRatio,
                coverReference
            )
            supportFragmentManager.beginTransaction()
                .add(fragment, fragment.toString())
                .commitAllowingStateLoss()

        } catch (ignored: Exception) {
        }

    }

    private fun openTransition() {
        MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_34, fromSource)
        showEditFragment(mTransitionFragment)
        mTransitionFragment.setOnDoneListener {
            MultiEditReport.report(104, fromSource)
            closeEditFragment()
        }
    }

    /**
     * Returns the preview position in milliseconds, or 0 if reading it throws.
     */
    fun getCurrentPlayPosition(): Int {
        return try {
            binding.virtualVideoView?.let {
                MiscUtils.s2ms(it.currentPosition)
            } ?: 0
        } catch (ignored: Throwable) {
            0
        }
    }

    /**
     * Pauses playback, then copies the resolution tag into viewModel.resolution; an unrecognised
     * tag leaves the previous value. Export gets its own newly built VirtualVideo rather than the
     * preview's instance, with an empty cover reference.
     */
    private fun exportVideo() {
        if (binding.virtualVideoView.isPlaying) {
            setPlaying(false)
        }
        when (binding.tsView.tag) {
            "480p" -> viewModel.resolution = 480
            "720p" -> viewModel.resolution = 720
            "1080p" -> viewModel.resolution = 1080
        }
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val video = buildVirtualVideo()
                runOnUiThread {
                    showExportFragment(video, WeakReference<Bitmap>(null))
                }
            }
        }
    }

    /**
     * Giving up goes to onGiveUpWatchAd; otherwise the 1080p reward ad is offered again through
     * showResolutionAd.
     */
    internal fun handleWatchAdChoice(isGiveUp: Boolean) {
        if (isGiveUp) onGiveUpWatchAd() else showResolutionAd()
    }

    /**
     * Same rebuild-and-swap steps as the initial load. It is called after a music change, a media
     * list event, a filter event and a filter reset.
     */
    private fun reloadPlayer() {
        val loadingDialog = LoadingHandlerLocator.handler()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                runOnUiThread { loadingDialog.show() }
                val video = buildVirtualVideo()
                runOnUiThread {
                    virtualVideo?.release()
                    virtualVideo = video
                    applyAspectRatio(aspectRatio)
                    loadingDialog.onComplete()
                }
            }
        }
    }

    /**
     * Each collector is tied to the CREATED state, so it runs from creation until destroy and is
     * cancelled then.
     */
    private fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.ratioChangeEvent.collect {
                    applyAspectRatio(it.ratio)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                InitFlowResolutionObserver(this@MusicAlbumActivity).run()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.changeTransitionEvent.collect {
                    updateTransition(it)
                }
            }
        }
        // Playback follows resume and pause. On destroy the listener is detached and the view
        // stopped and cleaned up before the video is released.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                setPlaying(true)
            }

            override fun onPause(owner: LifecycleOwner) {
                setPlaying(false)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                binding.virtualVideoView.setOnPlaybackListener(null)
                binding.virtualVideoView.stop()
                binding.virtualVideoView.cleanUp()
                virtualVideo?.release()
                virtualVideo = null
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.openTransitionEvent.collect {
                    openTransition()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.mediaInfoListEvent.collect {
                    reloadPlayer()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.filterLookupEvent.collect {
                    filterConfig = it
                    reloadPlayer()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectFilterValue(this@MusicAlbumActivity)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.showWatermark.collect {
                    if (!it) waterMarkHelp?.hideWatermark()
                }
            }
        }
        // Events from the shared bus. A seek event pauses playback and jumps a tenth of a second
        // past the item's lineStart: lineStart 3.0 seeks to 3.1 s and sets progress to 3100 ms. If
        // the intent or extra is missing, it returns after pausing without seeking.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) { wrapper ->
            val data = wrapper.data as Intent?
            when (wrapper.event) {
                "video_eventSEEK_MEDIA_POSITION" -> {
                    setPlaying(false)
                    val editMediaInfo = data?.getParcelableExtra<EditAEMediaInfo>("edit_media_info")
                        ?: return@observe
                    val curTime = editMediaInfo.lineStart + 0.1F
                    binding.virtualVideoView.seekTo(curTime)
                    if (!binding.virtualVideoView.isPlaying)
                        updateProgress(MiscUtils.s2ms(curTime).toLong())
                    viewModel.setTimer()
                }
                "video_eventTEMPLATE_VIDEO_RESUME" -> {}
                "video_eventTEMPLATE_VIDEO_PAUSE" -> {
                    setPlaying(false)
                    pausedPosition = binding.virtualVideoView.currentPosition
                }
            }
        }
    }

    /**
     * Plain commit, unlike the other transactions here, so calling this after state is saved
     * throws.
     */
    private fun showEditFragment(toFragment: Fragment) {
        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.fl_video_edit_container, toFragment)
            it.commit()
        }
        binding.flVideoEditContainer.visibility = View.VISIBLE
        currentEditFragment = toFragment
    }

    /**
     * A null fragment is ignored.
     */
    private fun showListFragment(toFragment: Fragment?) {
        if (toFragment == null) return
        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.fl_video_image_container, toFragment)
            it.commitAllowingStateLoss()
        }
    }

    private fun initListeners() {
        binding.backButton.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            onBackPressed()
        }
        binding.btnSave.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            UACReportUtil.trackCustomEvent("abtest_deep_edit_page_click_export")
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_40, viewModel.fromSource)
            exportVideo()
        }
        binding.editFilterBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_31, viewModel.fromSource)
            openLookUpFilter()
        }
        binding.editCanvasBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_32, viewModel.fromSource)
            openCanvas()
        }
        binding.editAudioBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_33, viewModel.fromSource)
            openMusicSelect()
        }
        binding.btnResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            openResolutionDialog()
        }
        // Toggles from the button's selected state, which setPlaying keeps in step with the
        // player.
        binding.playControl.setOnClickListener {
            setPlaying(!it.isSelected)
        }
        // While dragging, playback is paused and the earlier playing state is remembered, so
        // releasing the thumb resumes only when the video was playing.
        binding.videoSeek.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            private var isPlaying = false

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Progress is in milliseconds and seekTo takes seconds, so 4200 seeks to 4.2.
                    binding.virtualVideoView.seekTo(
                        MiscUtils.ms2s(progress),
                        1
                    )
                    updateProgress(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                if (binding.virtualVideoView.isPlaying) {
                    isPlaying = true
                    setPlaying(false)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.also {
                    updateProgress(it.progress.toLong())
                    if (isPlaying) {
                        isPlaying = false
                        setPlaying(true)
                    }
                }
            }

        })


        // Flips the back arrow for right-to-left layouts and resets it otherwise.
        if (RtlChecker.isRtl()) {
            binding.backButton.rotation = 180f
        } else {
            binding.backButton.rotation = 0f
        }
        updateNextButton()
    }

    private fun updateNextButton() {
        binding.btnSave.setBackgroundResource(R.mipmap.cat_btn_next_b)
    }

    /**
     * Drives the player and keeps playControl's selected state equal to the requested state.
     */
    private fun setPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            binding.virtualVideoView.start()
        } else {
            binding.virtualVideoView.pause()
        }
        binding.playControl.isSelected = isPlaying
    }

    /**
     * Opens the music picker. audio_default is true when no music title is stored yet, and the
     * result comes back through selectMusicLauncher. Failures are recorded to Crashlytics.
     */
    private fun openMusicSelect() {
        try {
            val intent = Intent(this, MusicAlbumMediaActivity::class.java)
            val isDefaultAudio = viewModel.audioMusicInfo?.title.isNullOrEmpty()
            intent.putExtra("FROM_SOURCE", "FROM_MUSIC_ALBUM")
            intent.putExtra("audio_default", isDefaultAudio)
            selectMusicLauncher.launch(intent,
                ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            )
        } catch (ex: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    /**
     * Dialog callbacks: the ad option shows the watermark-removal ad, an update hides the
     * watermark and records it in the view model, and close or limit results open the purchase
     * screen with different sources.
     */
    private fun showUnlockVipDialog() {
        removeWaterMarkDialog = RemoveWaterMarkDialog.newInstance()
        removeWaterMarkDialog?.also {
            supportFragmentManager.beginTransaction().also { ft ->
                it.setOnWatermarkRemoveAd {
                    showRemoveWaterMarkAd()
                }
                it.setOnUpdated {
                    waterMarkHelp?.hideWatermark()
                    viewModel.showWatermark.value = false
                }
                it.setOnCloseAd {
                    PurchaseActivity.start(this@MusicAlbumActivity, "catcut_water_mark_info")
                }
                it.setOnWatermarkRemoveLimit {
                    PurchaseActivity.start(this@MusicAlbumActivity, "catcut_remove_fail_water_mark_info")
                }
                ft.add(it, it.toString())
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Closing the filter panel with a changed filter clears the current filter bean, resets
     * filterConfig to VisualFilterConfig(0) and rebuilds the player. Every close hides the
     * container and clears currentEditFragment.
     */
    private fun closeEditFragment() {
        currentEditFragment?.also {
            if (it is FilterListDialogFragment && viewModel.isFilterChange) {
                viewModel.currentFilterBean = null
                filterConfig = VisualFilterConfig(0)
                reloadPlayer()
            }
            supportFragmentManager.beginTransaction().also { fm ->
                fm.replace(R.id.fl_video_edit_container, it)
                fm.commit()
            }
        }
        binding.flVideoEditContainer.visibility = View.GONE
        currentEditFragment = null
    }

    /**
     * The dismiss listener is set before the panel is shown, so a dismissal always reports and
     * closes it.
     */
    private fun openLookUpFilter() {
        mFilterFragment.setOnDismissListener {
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_101, fromSource)
            closeEditFragment()
        }
        showEditFragment(mFilterFragment)
    }


    /**
     * An open edit panel is closed first; only with none open does back show the exit ad and
     * leave.
     */
    override fun onBackPressed() {
        if (currentEditFragment != null) {
            closeEditFragment()
        } else {
            showBackAd()
            super.onBackPressed()
        }
    }

    /**
     * With apply-all, every media item gets the transition. Otherwise only viewModel.editMediaInfo
     * does, if it is found in the list, and the album list is refreshed. This method itself does
     * not rebuild the player.
     */
    private fun updateTransition(transition: Transition) {
        if (viewModel.isApplyAll) {
            viewModel.mediaInfoList.forEach {
                it.transition = transition
            }
        } else {
            viewModel.editMediaInfo?.also {
                val index = viewModel.mediaInfoList.indexOf(it)
                if (index != -1) {
                    it.transition = transition
                    viewModel.mediaInfoList[index] = it
                }
                mEditAlbumListFragment.update()
            }
        }
    }

    /**
     * Confirming a ratio different from the current one stores its value and name and applies it;
     * a null or equal ratio just closes. Cancel closes and reapplies the stored ratio when the
     * preview's ratio differs from it.
     */
    private fun openCanvas() {
        val canvasEditFragment =
            CanvasEditFragment.newInstance(
                canvasName,
                mediaAspectRatio
            )
        canvasEditFragment.setOnConfirmListener { canvasRatio ->
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_102, fromSource)
            canvasRatio?.let {
                if (aspectRatio != it.ratio) {
                    aspectRatio = it.ratio
                    canvasName = it.name
                    applyAspectRatio(aspectRatio)
                }
            }
            closeEditFragment()
        }

        canvasEditFragment.setOnCancelListener {
            closeEditFragment()
            if (aspectRatio == binding.virtualVideoView.previewAspectRatio) return@setOnCancelListener
            applyAspectRatio(aspectRatio)
        }
        showEditFragment(canvasEditFragment)
    }

    private fun initAlbumList() {
        showListFragment(mEditAlbumListFragment)
    }

    /**
     * Width is the resolution and height is resolution / ratio, truncated: 720 at ratio 0.5625
     * gives 720 x 1280.
     */
    private fun getVideoSize(videoResolution: Int, aspectRatio: Float): Pair<Int, Int> {
        val videoHeight = (videoResolution / aspectRatio).toInt()
        return Pair(videoResolution, videoHeight)
    }

    /**
     * Decodes only the bounds, so no pixels are loaded; 1920 x 1080 gives about 1.78. An exception
     * returns 1.
     */
    private fun getImageAspectRatio(imagePath: String): Float {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            return options.outWidth.toFloat() / options.outHeight
        } catch (ignore: Exception) {
        }
        return 1f
    }

    /**
     * Sets the ratio on both the player view and its frame, builds the current video into the view
     * and starts playback. With no video yet, only the ratio and play state change.
     */
    private fun applyAspectRatio(aspectRatio: Float) {
        setPreviewAspectRatio(aspectRatio)
        virtualVideo?.build(binding.virtualVideoView)
        setPlaying(true)
    }

    private fun setPreviewAspectRatio(aspectRatio: Float) {
        binding.virtualVideoView.setPreviewAspectRatio(aspectRatio)
        binding.previewFrame.setAspectRatio(aspectRatio)
    }

    private fun showBackAd() {
        AdShowManager.exitMusicAlbumEdit(
            this,
            "ad_scenes_break_music_edit_page"
        )
    }

    private fun initResolution() {
        // The factory is set only while the switcher has no children, so its text views are
        // created once.
        if (binding.tsView.childCount < 1)
            binding.tsView.setFactory {
                TextView(binding.tsView.context).apply {
                    gravity = Gravity.CENTER
                    setTextColor(ColorUtils.getColor(R.color.color_E8E8E8))
                    textSize = 14.0F
                }
            }
        // Any stored value other than 480, 720 or 1080 shows 480p. The tag keeps the same string
        // for openResolutionDialog and exportVideo to read.
        val str = when (ExportSettingsCache.getExportResolution()) {
            480 -> "480p"
            720 -> "720p"
            1080 -> "1080p"
            else -> "480p"
        }
        binding.tsView.also {
            it.setText(str)
            it.tag = str
            it.inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.text_in)
            it.outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.text_out)
        }
    }

    /**
     * The seek bar and label use milliseconds; the view model gets seconds.
     */
    private fun updateProgress(position: Long) {
        binding.videoSeek.progress = position.toInt()
        binding.currentTime.text = formatTime(position)
        val progress = MiscUtils.ms2s(position.toInt())
        viewModel.updateCurrentProgress(progress)
    }

    /**
     * Formats milliseconds as mm:ss, with hours dropped: 75500 gives "01:15", and 3725000 gives
     * "02:05". Anything under one second returns "00:00".
     */
    private fun formatTime(time: Long): String {

        val totalSeconds = time / 1000
        if (totalSeconds <= 0) {
            return "00:00"
        }
        stringBuilder.clear()
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        if (minutes < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(minutes).append(":")
        if (seconds < 10) {
            stringBuilder.append("0")
        }
        stringBuilder.append(seconds)

        return stringBuilder.toString()
    }

    fun getVirtualVideoView(): VirtualVideoView {
        return binding.virtualVideoView
    }

    private fun showRemoveWaterMarkAd() {
        AdShowManager.normalRemoveWatermark(
            this,
            "ad_scenes_remove_watermark",
            adExtraInfo,
            null
        )
    }

    private fun onGiveUpWatchAd() {
    }

    /**
     * A granted reward emits 1080 on resolutionFlow; otherwise the retry dialog with
     * AdRewardResultHandler is shown, as in the resolution dialog's dismiss listener.
     */
    private fun showResolutionAd() {
        AdRewardUtils.showRewardAd(
            activity = this,
            adScenes = "ad_scene_unlock_1080p",
            adNotAvailableCallBack = { },
            adCallBack = { isUserReward ->
                if (isUserReward) {
                    lifecycleScope.launch {
                        settingViewModel.resolutionFlow.emit(1080)
                    }
                } else {
                    try {
                        supportFragmentManager.beginTransaction().also { ft ->
                            val breakWatchAdDialogFragment =
                                BreakWatchAdDialogFragment.newInstance(
                                    getString(R.string.watchad_video_break_hint),
                                    "ad_scene_unlock_1080p"
                                )
                            ft.add(breakWatchAdDialogFragment, breakWatchAdDialogFragment.toString())
                            ft.commitAllowingStateLoss()
                            breakWatchAdDialogFragment.setOnRewardListener(
                                AdRewardResultHandler(breakWatchAdDialogFragment, this@MusicAlbumActivity)
                            )
                        }
                    } catch (ignored: Throwable) {
                        ignored.printStackTrace()
                    }
                }
            })
    }

    companion object {
        const val REQUEST_CODE_MUSIC = 30
    }

}

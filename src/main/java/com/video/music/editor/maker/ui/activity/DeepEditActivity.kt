/*
 * Turns the media passed in the launching intent into a multi-clip video, previews it in a
 * VirtualVideoView and lays a zoomable thumbnail timeline underneath. Edits go through
 * MusicAlbumViewModel: initFlow collects its media-list, transition and filter events. Each event
 * rebuilds the scene list, or builds a fresh VirtualVideo off the main thread, and then swaps it
 * into the view on Main. Player callbacks, timeline scrolls and touches keep the play position,
 * the time labels and the selected scene index in step. Those are all in milliseconds, while the
 * player takes and reports seconds. The filter, transition and canvas panels share one container
 * tracked by currentFragment, while export, the resolution unlock and watermark removal run
 * through dialogs and reward ads.
 */
package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ColorUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.BaseVirtual
import com.alvaza.Music
import com.alvaza.AlvaZa
import com.alvaza.PlayerControl
import com.alvaza.VirtualVideo
import com.alvaza.VirtualVideoView
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.models.Scene
import com.alvaza.models.Transition
import com.alvaza.models.VisualFilterConfig
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ad.AdRewardUtils
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityDeepEditBinding
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.model.CanvasInfo
import com.video.music.editor.maker.purchase.VipInfoManager
import com.video.music.editor.maker.ui.fragment.musicalbum.CanvasEditFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.DeepEditExportFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.FilterListDialogFragment
import com.video.music.editor.maker.ui.fragment.musicalbum.TransitionListDialogFragment
import com.video.music.editor.maker.ui.fragment.template.dialog.RemoveWaterMarkDialog
import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.ui.view.ResolutionSelectDialog
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.enableBottomInsetPadding
import com.video.music.editor.maker.util.enableTopInsetPadding
import com.video.music.editor.maker.util.isThrottled
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.video.music.editor.maker.viewmodel.activity.SettingViewModel
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.util.report.MultiEditReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.ui.view.thumbNail.EditZoomRelativeLayout
import com.bribeza.video.veimpl.ui.view.thumbNail.ScrollListener
import com.bribeza.video.veimpl.ui.view.thumbNail.ThumbNailLineGrop
import com.bribeza.video.veimpl.ui.view.thumbNail.TimeHorizontalScrollView
import com.bribeza.video.veimpl.ui.view.thumbNail.ViewTouchListener
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.ThumbnailHost
import com.bribeza.video.veimpl.ui.view.thumbNail.listener.VideoHandleListener
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.ThumbConfig
import com.bribeza.video.veimpl.util.TimeUtils
import com.bribeza.video.veimpl.util.cache.ThumbnailCache
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeepEditActivity : BaseActivity(R.layout.activity_deep_edit), ThumbnailHost,
    VideoHandleListener {

    /**
     * When true, updateProgress moves the selection to the scene under the playhead once the
     * playhead leaves the selected scene's time range; a drag ending in onActionUp turns it off.
     */
    var autoSelectScene = false
    /**
     * Wall-clock time of the last scene-index lookup; getCurrentIndex reuses sceneIndex for up to
     * 100 ms after it.
     */
    var lastIndexTime = 0L
    /**
     * Index into viewModel.sceneList of the selected scene; -1 means none and forces
     * getCurrentIndex to recompute.
     */
    var sceneIndex = -1
    private var minDuration = 0
    /**
     * Last position, in ms, that a seek or touch moved the player to.
     */
    private var currentProgress = 0

    /**
     * Track chosen on the music page; null means no background music, and createVirtualVideo reads
     * it on every rebuild.
     */
    private var music: Music? = null
    /**
     * appScroll separates timeline moves the view reports as made by code from moves made by the
     * user. Only user moves seek the player; the others just refresh the labels and selection, and
     * only while paused, so the playback position is not pulled back.
     */
    private val scrollListener: ScrollListener =
        object : ScrollListener {

            override fun onScrolling(
                view: View,
                scrollX: Int,
                scrollY: Int,
                appScroll: Boolean
            ) {
                if (!appScroll) {
                    seekToProgress(binding.hsvTimeline.progress)
                } else {
                    if (!isPlaying()) {
                        updateProgress(binding.hsvTimeline.progress)
                    }
                }
            }

            override fun onScrollEnd(
                view: View,
                scrollX: Int,
                scrollY: Int,
                appScroll: Boolean
            ) {
                // The player is stopped and cleaned up in onDestroy, so late scroll callbacks do
                // nothing after that.
                if (!isDestroyed) {
                    if (!appScroll) {
                        binding.virtualVideoView.seekTo(
                            MiscUtils.ms2s(
                                binding.hsvTimeline.progress
                            )
                        )
                        // Stored before updateProgress so a later touch-down that is not a user
                        // drag reuses this position.
                        currentProgress = binding.hsvTimeline.progress
                        updateProgress(binding.hsvTimeline.progress)
                        notifyScrollEnd()
                    } else {
                        if (!isPlaying()) {
                            updateProgress(getCurrentPosition())
                        }
                    }
                }
            }

            // A user touch seeks to the timeline position at once, before any scrolling starts.
            override fun onTouchDown(view: View, scrollX: Int, scrollY: Int, appScroll: Boolean) {
                if (!isDestroyed) {
                    if (!appScroll) {
                        currentProgress = binding.hsvTimeline.progress
                        binding.virtualVideoView.seekTo(MiscUtils.ms2s(currentProgress))
                        updateProgress(currentProgress)
                    } else {
                        if (!isPlaying()) {
                            updateProgress(currentProgress)
                        }
                    }
                }
            }

            override fun onScrollPosition(scrollX: Int, appScroll: Boolean, isEnd: Boolean) {}
        }
    /**
     * Output width divided by height, computed by calculateOutSize from the scene list; it becomes
     * the starting aspectRatio and canvasValue.
     */
    private var mediaAspectRatio = 0f
    private var currentMusic: Music? = null
    /**
     * Ratio handed to CanvasEditFragment together with ratioName; it is set once to the media's
     * ratio when the first build finishes.
     */
    private var canvasValue = 1.0f
    private var virtualVideo: VirtualVideo? = null
    private var currentFragment: Fragment? = null
    /**
     * Ratio applied to the preview on every rebuild and used by getExportSize to derive the export
     * height.
     */
    private var aspectRatio = 1.0f
    private var ratioName = "Original"
    var removeWaterMarkDialog: RemoveWaterMarkDialog? = null
    private var selectedScene: Scene? = null
    /**
     * Sum of all scene durations in ms; progress and scroll positions are clamped to it.
     */
    private var totalDuration = 0
    private var outputRatio = 0f
    /**
     * Created empty in initUi and filled by calculateOutSize, which dereferences it without a null
     * check.
     */
    private var outSize: BaseVirtual.Size? = null
    /**
     * Filter applied to every newly built video; closing the filter panel after a change resets it
     * to VisualFilterConfig(0).
     */
    internal var filterConfig: VisualFilterConfig? = null
    /**
     * When set, updateProgress skips one automatic scene reselection and then clears the flag.
     */
    private var skipIndexUpdate = false
    private val initialIndex = -1
    /**
     * This is a private val, so it stays -1 and the selection check in updateProgress depends only
     * on autoSelectScene.
     */
    private val selectedIndex = -1

    var waterMarkHelp: WaterMarkHelp? = null

    private var isZooming = false

    private var isLoading = false

    var needRefresh: Boolean = true
    /**
     * Scratch buffer reused by formatTime, so formatTime must only be called from one thread at a
     * time.
     */
    private val stringBuilder: StringBuilder by lazy {
        StringBuilder()
    }
    /**
     * Each panel fragment is created on first use and then reused for every later opening.
     */
    private val mFilterFragment: FilterListDialogFragment by lazy { FilterListDialogFragment() }
    private val mTransitionFragment: TransitionListDialogFragment by lazy { TransitionListDialogFragment() }
    private val mLoadingAdDialog: LoadingAdDialog by lazy { LoadingAdDialog() }
    /**
     * Player position in seconds, captured when the pause event arrives.
     */
    private var pausePosition = 0f
    private var previewRatio = 0f
    private var isHandleDragged = false
    /**
     * Item duration applied by the last zoom step; -1 means no step has been applied yet in the
     * current gesture.
     */
    private var lastZoom = -1f
    /**
     * Time in ms to seek to once scanReload has attached the rebuilt video; -1 means none is
     * pending.
     */
    private var pendingSeekTime = -1

    /**
     * Zoom changes how many seconds one thumbnail item covers. The scale is applied to the value
     * captured at zoom start, so it is relative to the start of the gesture rather than
     * cumulative.
     */
    private val zoomListener = object : EditZoomRelativeLayout.ZoomListener {
        var startPosition = 0
        var startItemTime = 1.0f

        // Example: with 1.0 s per item at the start, a scale of 2.0 gives 2.0 s per item. The
        // timeline width is recomputed and the playhead is put back at startPosition. A repeated
        // identical value ends the zoom and re-enables long-press moving.
        override fun onZoom(scale: Double) {
            val itemTime = (startItemTime * scale).toFloat()
            if (lastZoom != itemTime) {
                binding.thumbnail.setMoveLong(false)
                ThumbConfig.ITEM_DURATION = itemTime
                binding.thumbnail.refreshTimes()
                updateTimelineWidth(totalDuration)
                seekAndScroll(startPosition)
                binding.thumbnail.invalidate()
                lastZoom = itemTime
                isZooming = true
            } else {
                isZooming = false
                lastZoom = -1f
                binding.thumbnail.setMoveLong(true)
            }
        }

        // Pauses playback and records the item duration and play position that every onZoom in
        // this gesture is measured from.
        override fun onZoomStart() {
            updateVideoState(false)
            startItemTime = ThumbConfig.ITEM_DURATION
            startPosition = getCurrentPosition()
        }

        // If the gesture never changed the scale, long-press moving is re-enabled here; the trim
        // handles are shown again in every case.
        override fun onZoomEnd() {
            if (!isZooming) {
                binding.thumbnail.setMoveLong(true)
            }
            binding.thumbnail.setHideHandle(false)
        }
    }

    private var adShowListener: IAdShowListener? = null

    /**
     * Source tag for report events; it defaults when the launching intent has none.
     */
    private val fromSource: String by lazy {
        intent.getStringExtra("FROM_SOURCE") ?: "HOME_TO_DEEP_EDIT"
    }
    /**
     * Media picked before this screen opened. An absent extra yields an empty list, and checkValid
     * then fails, so the activity finishes.
     */
    private val selectMediaList: ArrayList<LocalMedia> by lazy {
        intent?.getParcelableArrayListExtra("video_select_media_list") ?: ArrayList()
    }

    internal val viewModel: MusicAlbumViewModel by viewModels()
    internal val settingViewModel: SettingViewModel by viewModels()

    /**
     * The view reports seconds, so the position is converted to ms. Any exception, such as reading
     * the view during teardown, yields 0.
     */
    override fun getCurrentPosition(): Int {
        return try {
            if (binding.virtualVideoView == null)
                0
            else {
                LogUtil.i("getCurrentPosition  ${binding.virtualVideoView.currentPosition}")
                MiscUtils.s2ms(binding.virtualVideoView.currentPosition)
            }
        } catch (ex: Throwable) {
            0
        }
    }


    /**
     * View binding for the layout, used by nearly every method in this class.
     */
    internal val binding by viewBinding(ActivityDeepEditBinding::class.java)
    /**
     * Handles the music picker result. A track with a path becomes a Music trimmed to its start
     * and end times (ms converted to seconds) with mix factor 60; an empty path removes the music.
     */
    private val musicLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && result.data != null) {
                val musicInfo = result.data?.getParcelableExtra<AudioMusicInfo>("musicinfo.....")
                if (musicInfo != null) {
                    viewModel.audioMusicInfo = musicInfo
                    if (!musicInfo.path.isNullOrEmpty()) {
                        music = BaseVirtual.createMusic(musicInfo.path)
                        music?.setTimeRange(
                            MiscUtils.ms2s(musicInfo.startTime),
                            MiscUtils.ms2s(musicInfo.endTime)
                        )
                        music?.setMixFactor(60)
                        // Passing false skips rebuildScenes, because only the music changed and
                        // the existing scenes can be reused in the new video.
                        reloadPlayer(false)
                    } else {
                        music = null
                        reloadPlayer(false)
                    }
                }
            }
        }

    /**
     * Handles the media picker result. It either appends newly picked media or replaces the one
     * edited item in the view model; the list collector in initFlow then rebuilds the scenes and
     * the player.
     */
    val mediaLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data ?: return@registerForActivityResult
                if (data.hasExtra("select_local_media_list")) {
                    val list = data.getParcelableArrayListExtra<LocalMedia>("select_local_media_list")
                        ?: ArrayList()
                    viewModel.addAEMediaInfo(list)
                } else if (data.hasExtra("edit_media_info")) {
                    val mediaInfo = data.getParcelableExtra<EditAEMediaInfo>("edit_media_info")
                        ?: return@registerForActivityResult
                    viewModel.updateEditMediaInfo(mediaInfo)
                }
            }
        }

    /**
     * An open edit panel takes the back press first. Only with no panel open does back show the
     * exit ad, report the event and leave.
     */
    override fun onBackPressed() {
        if (currentFragment != null) {
            closeEditFragment()
        } else {
            showBackAd()
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_50, fromSource)
            super.onBackPressed()
        }
    }

    /**
     * Invalid input, meaning the engine is not initialized or there is no media, finishes the
     * activity before any view is wired. initUi runs first here because it creates outSize, which
     * the build in initVirtualVideo dereferences.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (!checkValid()) {
            finish()
            return
        }
        // The layout draws under the system bars; the inset padding on the root and the top spacer
        // keeps content clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        binding.root.enableBottomInsetPadding(true)
        binding.topBarSpace.enableTopInsetPadding(true)
        preloadAd()
        viewModel.fromSource = fromSource
        MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_30, fromSource)
        initUi()
        this.initFlow()
        initResolution()
        showWaterMark()
        initOthers()
    }

    /**
     * Repeats the validity check so the player is never built for an activity that is already
     * finishing.
     */
    override fun initData() {
        if (!checkValid()) {
            finish()
            return
        }
        initVirtualVideo()
    }



    private fun initOthers() {
    }

    /**
     * Uses the cached sceneIndex while it is in range and was computed less than 100 ms ago;
     * otherwise it recomputes from the play position. During playback, calls closer together than
     * that can return the previous scene.
     */
    fun getCurrentIndex(): Int {
        if (sceneIndex < 0 || sceneIndex >= viewModel.sceneList.size || System.currentTimeMillis() - lastIndexTime > 100
        ) {
            lastIndexTime = System.currentTimeMillis()
            sceneIndex = getIndexByPosition(
                viewModel.sceneList,
                getCurrentPosition()
            )
        }
        return sceneIndex
    }

    /**
     * Before the first build finishes, this returns a new empty VirtualVideo that is not stored,
     * so changes made to it are lost.
     */
    override fun getVirtualVideo(): VirtualVideo {
        return virtualVideo ?: VirtualVideo()
    }

    override fun getVideoView(): VirtualVideoView {
        return binding.virtualVideoView
    }

    fun getPlayPosition(): Int {
        return getCurrentPosition()
    }

    override fun getSceneList(): List<Scene> {
        return viewModel.sceneList
    }

    override fun getSceneCount(): Int {
        return viewModel.sceneList.size
    }

    override fun getScenes(): List<Scene> {
        return viewModel.sceneList
    }

    override fun getCurrentScene(): Scene? {
        return getScene(getCurrentIndex())
    }

    /**
     * Value is in ms; force is false, so seeking to the current position is skipped.
     */
    fun seekToProgress(value: Int) {
        seekToTime((value), false)
    }

    /**
     * The done listener is set after the panel is shown and reports the event before closing it.
     */
    private fun openTransition() {
        MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_34, fromSource)
        showEditFragment(mTransitionFragment)
        mTransitionFragment.setOnDoneListener {
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_103, fromSource)
            closeEditFragment()
        }
    }


    /**
     * Uses its own container, separate from the edit panel, and does not touch currentFragment, so
     * back presses ignore it.
     */
    private fun showImageFragment(fragment: Fragment?) {
        if (null == fragment) return
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_video_image_container, fragment)
            commitAllowingStateLoss()
        }
    }


    /**
     * Walks the cumulative scene durations in ms. Example: for scenes of 2 s and 3 s, 2500 passes
     * the first end (2000) and stops before 5000, giving 1. 6000 runs past the end and is clamped
     * to 1. An empty list gives -1.
     */
    fun getIndexByPosition(mSceneList: List<Scene>, currentPosition: Int): Int {
        val size = mSceneList.size
        var i = 0
        var elapsed = 0
        while (i < size) {
            elapsed += MiscUtils.s2ms(mSceneList[i].duration)
            if (currentPosition < elapsed) {
                break
            }
            ++i
        }
        return Math.min(i, size - 1)
    }

    /**
     * Clamps to 0 and, once the player knows its duration, to that duration in ms. Before the
     * player is prepared, only the lower bound applies.
     */
    private fun seekToTime(value: Int, force: Boolean) {
        var i = Math.max(value, 0)
        val duration: Int = MiscUtils.s2ms(binding.virtualVideoView.duration)
        if (duration > 0) {
            i = Math.min(duration, i)
        }
        // Seeks only when the target differs from the current position, unless force is set; the
        // label is updated either way.
        if (i != getCurrentPosition() || force) {
            binding.virtualVideoView.seekTo(MiscUtils.ms2s(i))
            currentProgress = i
        }
        binding.currentTime
            .text = formatTime(i.toLong())
    }

    /**
     * Leaving the filter panel after a filter change drops the chosen filter and rebuilds the
     * player with the neutral config. Hiding the container and clearing currentFragment is what
     * makes onBackPressed leave the screen next time.
     */
    fun closeEditFragment() {
        currentFragment?.also {
            if (it is FilterListDialogFragment && viewModel.isFilterChange) {
                viewModel.currentFilterBean = null
                filterConfig = VisualFilterConfig(0)
                reloadPlayer()
            }
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fl_video_edit_container, it)
                commit()
            }
        }
        binding.flVideoEditContainer.visibility = View.GONE
        currentFragment = null
    }


    /**
     * Drops hours and fractions. 75 000 ms gives "01:15", 3 661 000 ms gives "01:01", and anything
     * under one second gives "00:00".
     */
    fun formatTime(timeMs: Long): String {
        val totalSeconds = (timeMs / 1000)
        if (totalSeconds <= 0) return "00:00"
        stringBuilder.setLength(0)
        val seconds = (totalSeconds % 60).toInt()
        val minutes = (totalSeconds / 60 % 60).toInt()
        if (minutes < 10) stringBuilder.append("0")
        stringBuilder.append(minutes).append(":")
        if (seconds < 10) stringBuilder.append("0")
        stringBuilder.append(seconds)
        return stringBuilder.toString()
    }

    /**
     * Sets the ratio on both the player and its frame, builds the current video into the view and
     * resumes playback. With no video built yet, only the ratio changes.
     */
    private fun changeAspectRatio(f: Float) {
        setPreviewAspectRatio(f)
        virtualVideo?.build(binding.virtualVideoView)
        updateVideoState(true)
    }

    /**
     * The editing engine must be initialized and at least one media item must have been passed in.
     */
    private fun checkValid(): Boolean {
        return AlvaZa.isInitialized() && selectMediaList.size > 0
    }

    /**
     * The playback listener converts the player's seconds to ms for the seek bar, the labels and
     * the timeline scroll.
     */
    fun initVirtualVideo() {
        lifecycleScope.launch {
            binding.virtualVideoView.setOnPlaybackListener(object :
                PlayerControl.PlayerListener() {
                // The seek bar max is set once the player knows the total duration, in ms.
                override fun onPlayerPrepared() {
                    binding.videoSeek.max = MiscUtils.s2ms(binding.virtualVideoView.duration)
                }

                // At the end, the player rewinds to the start and the play button goes back to its
                // paused state.
                override fun onPlayerCompletion() {
                    binding.virtualVideoView.seekTo(0f)
                    binding.playControl.isSelected = false
                    updatePlayProgress(0L)
                }

                // Fires repeatedly during playback; each position drives both the seek bar and the
                // programmatic timeline scroll.
                override fun onGetCurrentPosition(position: Float) {
                    updatePlayProgress(MiscUtils.s2ms(position).toLong())
                    scrollToProgress(MiscUtils.s2ms(position))
                }
            })
        }


        // The player is built off the main thread. Scenes must be rebuilt before calculateOutSize,
        // because the output size is derived from the scene list; the size (which reads the view)
        // and the aspect ratio from it are taken once back on Main.
        val loadingDialog = LoadingHandlerLocator.handler()
        loadingDialog.show()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                rebuildScenes()
                virtualVideo = createVirtualVideo()
                withContext(Dispatchers.Main) {
                    calculateOutSize()
                    initThumb()
                    aspectRatio = mediaAspectRatio
                    canvasValue = mediaAspectRatio
                    changeAspectRatio(mediaAspectRatio)
                    loadingDialog.onComplete()
                }
            }
        }

        // initMedia runs right after launching the build and does not wait for it, so the build
        // may read the media list before initMedia has filled it; the list event it sends then
        // rebuilds the scenes.
        viewModel.setAEMediaInfo(selectMediaList)
    }

    /**
     * Any exception while creating or adding the export fragment is swallowed, so export then
     * shows nothing.
     */
    private fun showExportFragment(video: VirtualVideo, frame: WeakReference<Bitmap>) {
        try {
            val fragment = DeepEditExportFragment.newInstance(
                video,
                aspectRatio, frame
            )
            // Added without a container, under its own toString() as the tag.
            supportFragmentManager.beginTransaction().add(fragment, fragment.toString())
                .commitAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * The label's text and tag both hold the resolution name; exportVideo and openResolutionDialog
     * read the tag.
     */
    private fun initResolution() {

        // A ViewSwitcher holds at most two children, and setFactory creates them, so the factory
        // is only installed when none exist yet.
        if (binding.tsView.childCount < 1) {
            binding.tsView.setFactory {
                val tv = TextView(binding.tsView.context)
                tv.gravity = Gravity.CENTER
                tv.setTextColor(ColorUtils.getColor(R.color.color_E8E8E8))
                tv.textSize = 14f
                tv
            }
        }

        // Only 480, 720 and 1080 are recognized; any other cached value shows as 480p.
        val tag: String = when (ExportSettingsCache.getExportResolution()) {
            480 -> "480p"
            720 -> "720p"
            1080 -> "1080p"
            else -> "480p"
        }
        binding.tsView.setText(tag)
        binding.tsView.tag = tag
        binding.tsView.setInAnimation(
            AnimationUtils.loadAnimation(
                this.applicationContext,
                R.anim.text_in
            )
        )
        binding.tsView.setOutAnimation(
            AnimationUtils.loadAnimation(
                this.applicationContext,
                R.anim.text_out
            )
        )
    }

    /**
     * A reward ad that is shown unlocks 1080p on the label only; exportVideo later copies the
     * label into the view model. If no ad is available, the break-watch dialog offers another way
     * to get the reward.
     */
    internal fun showResolutionAd() {
        AdRewardUtils.showRewardAd(
            activity = this,
            adScenes = "ad_scene_unlock_1080p",
            adNotAvailableCallBack = {

            },
            adCallBack = { shown ->
                if (shown) {
                    // The label update is posted through lifecycleScope so it runs on the main
                    // dispatcher.
                    lifecycleScope.launch {
                        binding.tsView.setText("1080p")
                        binding.tsView.tag = "1080p"
                    }
                } else {
                    //没有广告
                    try {
                        val manager = this.supportFragmentManager
                        val transaction = manager.beginTransaction()
                        val msg = this.getString(R.string.watchad_video_break_hint)
                        val adDialog =
                            BreakWatchAdDialogFragment.newInstance(
                                msg,
                                "ad_scene_unlock_1080p"
                            )
                        transaction.add(adDialog, adDialog.toString())
                        transaction.commitAllowingStateLoss()
                        adDialog.setOnRewardListener(ResolutionAdResultHandler(adDialog, this))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }


    private fun isPlaying(): Boolean {
        return binding.virtualVideoView.isPlaying
    }

    /**
     * VIP users, or a view model already at 1080, get the picker without the reward-ad gate.
     */
    fun openResolutionDialog() {
        val dialog = ResolutionSelectDialog.newInstance()
        try {
            if (VipInfoManager.getInstance()
                    .isVip() || viewModel
                    .resolution == 1080
            ) {
                dialog.useRewardAd = false

            }
            val tag = binding.tsView.tag
            // The picker indexes options from highest to lowest: 1080p is 0, 720p is 1 and 480p is
            // 2. An unknown tag leaves the picker's own default.
            if (tag == "480p") {
                dialog.selectResolution(2)
            } else if (tag == "720p") {
                dialog.selectResolution(1)
            } else if (tag == "1080p") {
                dialog.selectResolution(0)
            }
            val manager = this.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(dialog, dialog.toString())
            transaction.commitAllowingStateLoss()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // true means the ad was shown and 1080p is unlocked on the label; false opens the
        // break-watch dialog.
        dialog.setOnAdDismissedListener {
            if (it) {
                lifecycleScope.launch {
                    binding.tsView.setText("1080p")
                    binding.tsView.tag = "1080p"
                }
            } else {
                //没有广告
                try {
                    val manager = this.supportFragmentManager
                    val transaction = manager.beginTransaction()
                    val msg = this.getString(R.string.watchad_video_break_hint)
                    val adDialog =
                        BreakWatchAdDialogFragment.newInstance(
                            msg,
                            "ad_scene_unlock_1080p"
                        )
                    transaction.add(adDialog, adDialog.toString())
                    transaction.commitAllowingStateLoss()
                    adDialog.setOnRewardListener(ResolutionAdResultHandler(adDialog, this))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        // true shows the shared loading dialog while the rewarded ad loads; false dismisses it.
        dialog.setOnAdRewardedListener {
            //控制弹窗
            if (it) {
                supportFragmentManager.beginTransaction()
                    .apply {
                        add(mLoadingAdDialog, mLoadingAdDialog.toString())
                        commitAllowingStateLoss()
                    }

            } else {
                mLoadingAdDialog.dismissAllowingStateLoss()
            }
        }

    }

    /**
     * all is unused. The reload is asynchronous, so the time is also kept and sought again once
     * the rebuilt video is attached.
     */
    private fun reloadAt(all: Boolean, time: Int): Int {
        updateVideoState(false)
        pendingSeekTime = time
        scanReload()
        // Moves the timeline and labels to the target at once; scanReload repeats the seek through
        // pendingSeekTime after the new video is attached.
        seekAndScroll(time)
        return time
    }

    private fun initExportButton() {

        binding.btnSave.setBackgroundResource(
            R.mipmap.cat_btn_next_b
        )

    }

    /**
     * Every collector runs while the lifecycle is at least CREATED, so events are still applied
     * while the screen is stopped.
     */
    fun initFlow() {

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The list event follows every add, replace and removal, so the scenes are
                // rebuilt from the whole list.
                viewModel.mediaInfoListEvent.collect {
                    // Order matters: scenes first, then the duration and timeline width derived
                    // from them, then the thumbnails. The player reload passes false because the
                    // scenes were just rebuilt.
                    rebuildScenes()
                    totalDuration = viewModel.getTotalDuration(viewModel.sceneList)
                    updateTimelineWidth(totalDuration)
                    refreshSceneList()
                    reloadPlayer(false)
                }
            }
        }
        // Playback follows the lifecycle: it pauses on pause and starts again on resume.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // The listener is detached before stopping, so stop and cleanup cannot trigger
                // callbacks that touch views during teardown.
                binding.virtualVideoView.setOnPlaybackListener(null)
                binding.virtualVideoView.stop()
                binding.virtualVideoView.cleanUp()
                this@DeepEditActivity.virtualVideo
                    ?.release()
                this@DeepEditActivity.virtualVideo = null
                this@DeepEditActivity.adShowListener = null
            }

            override fun onPause(owner: LifecycleOwner) {
                this@DeepEditActivity.updateVideoState(false)
            }

            override fun onResume(owner: LifecycleOwner) {
                this@DeepEditActivity.updateVideoState(true)
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectResolution()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The transition is written onto the media, and reloadPlayer's default rebuilds
                // the scenes from that media.
                viewModel.changeTransitionEvent.collect { transition ->
                    applyTransition(transition)
                    reloadPlayer()
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only the filter changes, so the existing scenes go into the new video.
                viewModel.filterLookupEvent.collect { config ->
                    filterConfig = config
                    reloadPlayer(false)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectDefaultValues(this@DeepEditActivity)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only a false value acts; a true value never brings back a hidden watermark here.
                viewModel.showWatermark.collect { show ->
                    if (!show) {
                        waterMarkHelp?.hideWatermark()
                    }
                }
            }
        }
        // Becoming VIP hides the watermark and records that it is hidden.
        VipInfoManager.getInstance().vipLiveData.observe(this) { isVip ->
            if (isVip) {
                waterMarkHelp?.hideWatermark()
                viewModel.showWatermark.value = false
            }
        }
        // Events come from other screens or components through a global live event bus, keyed by
        // string.
        EventIntentLiveData.INSTANCE.getLiveEvent().observe(this) {
            val event: String = it.event
            val extras = (it.data as Intent?)
            when (event) {
                "video_eventTEMPLATE_VIDEO_PAUSE" -> {
                    updateVideoState(false)
                    // Stores the player position in seconds at the moment of the pause event.
                    pausePosition = binding.virtualVideoView.currentPosition
                }
                "video_eventSEEK_MEDIA_POSITION" -> {
                    updateVideoState(false)
                    val editMediaInfo = extras?.getParcelableExtra("edit_media_info") as EditAEMediaInfo?
                    if (editMediaInfo != null) {
                        // Seeks 0.1 s past the media's start on the line, in seconds. Example:
                        // lineStart 3.0 seeks to 3.1 s, shown as 3100 ms.
                        val position = editMediaInfo.lineStart + 0.1f
                        binding.virtualVideoView.seekTo(position)
                        if (!binding.virtualVideoView.isPlaying) {
                            updatePlayProgress(
                                MiscUtils.s2ms(
                                    position
                                ).toLong()
                            )
                        }
                        viewModel
                            .setTimer()
                    }
                }
            }
        }
    }

    /**
     * The dismiss listener is reinstalled before each opening and closes the panel through
     * closeEditFragment, which also handles the filter reset.
     */
    fun openLookUpFilter() {
        mFilterFragment.setOnDismissListener {
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_101, fromSource)
            closeEditFragment()
        }
        showEditFragment(mFilterFragment)
    }

    /**
     * audio_default is true when no track has been chosen yet or the chosen one has an empty
     * title.
     */
    fun openMusic() { //进入音频选择界面
        try {
            val intent = android.content.Intent(this, MusicAlbumMediaActivity::class.java)
            val isMusic: Boolean = viewModel.audioMusicInfo == null || viewModel.audioMusicInfo!!
                .title
                .isEmpty()
            intent.putExtra("FROM_SOURCE","FROM_DEEP_EDIT")
            intent.putExtra("audio_default", isMusic)
            musicLauncher.launch(
                intent, ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            )
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * Uses commit(), so it must run before the activity saves its state. The fragment is
     * remembered in currentFragment for back handling and closing.
     */
    fun showEditFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            replace(R.id.fl_video_edit_container, fragment)
            commit()
        }
        binding.flVideoEditContainer.visibility = View.VISIBLE
        currentFragment = fragment
    }

    private fun preloadAd() {
        AdHandler.loadAds(
            BaseApplication.appContext,
            "ad_req_scenes_deep_edit_remove_watermark",
            ""
        )
    }

    private
    /**
     * The seek bar and label use ms, while the view model receives seconds.
     */
    fun updatePlayProgress(l: Long) {
        binding.videoSeek.progress = (l).toInt()
        binding.tvProgress.text =
            formatTime(l)
        val value1: Float = MiscUtils.ms2s(l.toInt())
        viewModel.updateCurrentProgress(value1)
    }

    /**
     * Returns null for an index outside the scene list, including -1.
     */
    private fun getScene(pos: Int): Scene? {
        return try {
            if (pos < 0 || pos >= viewModel.sceneList.size) {
                null
            } else {
                viewModel.sceneList[pos]
            }
        } catch (ex: Throwable) {
            null
        }
    }

    private
    /**
     * Pauses first so the export copy starts from a still player. The label tag decides the
     * resolution, and an unrecognized tag keeps the view model's current value.
     */
    fun exportVideo() {
        if (binding.virtualVideoView.isPlaying) {
            updateVideoState(false)
        }
        val tag = binding.tsView.getTag()
        if (tag == "480p") {
            viewModel.resolution = 480
        } else if (tag == "720p") {
            viewModel.resolution = 720
        } else if (tag == "1080p") {
            viewModel.resolution = 1080
        }
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                exportCoverAndRender()
            }
        }

    }

    /**
     * Media whose path matches the first media of an existing scene re-add that scene; the rest
     * become new scenes. Invalid media are skipped.
     */
    fun addNewScenes() {
        val filterList: ArrayList<EditAEMediaInfo> = ArrayList()
        viewModel.mediaInfoList.forEachIndexed { _, media ->
            var isNew = true
            viewModel.sceneList
                .forEach { scene ->
                    if (MediaObjectUtils.getMediaPath(
                            media.mediaObject
                        ) == MediaObjectUtils.getMediaPath(
                            scene.allMedia[0]
                        )
                    ) {
                        virtualVideo?.addScene(scene)
                        isNew = false
                    }
                }
            if (isNew) {
                filterList.add(media)
            }
        }

        if (filterList.isNotEmpty()) {
            filterList.forEach { media ->
                val scene = VirtualVideo.createScene()
                if (!MediaObjectUtils.isInvalid(
                        media.mediaObject
                    )
                ) {
                    scene.addMedia(media.mediaObject!!)
                    if (media.transition != null) {
                        scene.setTransition(media.transition)
                    }
                    viewModel.sceneList.add(scene)
                    virtualVideo?.addScene(scene)
                }
            }
        }

    }

    /**
     * Replaces the scene list from the whole media list. Invalid media are skipped, so scene
     * indices can differ from media indices. A failure on one item skips only that item. Each
     * scene is also added to the current video, if there is one.
     */
    fun rebuildScenes() {
        viewModel.sceneList.clear()
        viewModel.mediaInfoList.forEach { media ->
            try {
                val scene = VirtualVideo.createScene()
                if (!MediaObjectUtils.isInvalid(media.mediaObject)) {
                    scene.addMedia(media.mediaObject!!);
                    if (media.transition != null) {
                        scene.setTransition(media.transition);
                    }
                    viewModel.sceneList.add(scene);
                    virtualVideo?.addScene(scene);
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    /**
     * Starting or pausing runs on the main dispatcher, and the play button's selected state
     * mirrors the requested state.
     */
    private fun updateVideoState(play: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                if (play) {
                    binding.virtualVideoView.start()
                } else {
                    binding.virtualVideoView.pause()
                }
                binding.playControl.isSelected = play
            }
        }

    }

    /**
     * Returns {start, end} in ms of the scene at index, with the index clamped into range.
     * Example: for scenes of 2 s and 3 s, index -1 gives [0, 2000] and index 1 gives [2000, 5000].
     * An empty list gives [0, 0].
     */
    fun getSceneTimeRange(index: Int, sceneList: List<Scene>): IntArray {
        var position = Math.max(0, Math.min(index, sceneList.size - 1))
        var startTimeMs = 0
        for (i in 0 until position) {
            startTimeMs += MiscUtils.s2ms(
                sceneList[i].duration
            )
        }
        var endTimeMs: Int = startTimeMs
        val scene: Scene? = sceneList.getOrNull(position)
        scene?.also {
            endTimeMs += MiscUtils.s2ms(
                sceneList[position].duration
            )
        }
        return intArrayOf(startTimeMs, endTimeMs)
    }

    private fun notifyScrollEnd() {
        binding.thumbnail.onScrollPause()
    }


    /**
     * A touch pauses playback; moving seeks continuously; lifting either ends a drag or treats the
     * lift as a tap on the timeline.
     */
    private val touchListener: ViewTouchListener =
        object : ViewTouchListener {
            override fun onActionMove() { //进度发生变化
                val progress = binding.hsvTimeline.progress
                seekToProgress(progress)
                updateProgress(progress)
            }

            override fun onActionUp() {
                //弹起
                if (binding.hsvTimeline.isMove) {
                    sceneIndex = -1
                    binding.thumbnail.setIndex(sceneIndex)
                    autoSelectScene = false
                } else { //触摸相应画面滑动
                    // A tap without a drag seeks to the touched position and tells the thumbnails
                    // that scrolling has stopped.
                    binding.hsvTimeline.resetForce()
                    val progress = binding.hsvTimeline.progress
                    seekToProgress(progress)
                    updateProgress(progress)
                    notifyScrollEnd()
                }
            }

            override fun onActionDown() { //按下
                updateVideoState(false)
            }
        }

    private fun setPreviewAspectRatio(f: Float) {
        binding.virtualVideoView.setPreviewAspectRatio(f)
        binding.previewFrame.setAspectRatio(f)
    }

    /**
     * The line width in pixels is the duration divided by the ms per item, times the item width,
     * rounded up. Example: 10 000 ms at 2 s per item is five item widths. One screen width is
     * added to both the timeline and the thumbnail strip.
     */
    private fun updateTimelineWidth(u: Int) {
        var duration = u
        // A positive minDuration sets a lower bound on the duration the timeline is sized for.
        if (duration < minDuration && minDuration > 0) {
            duration = minDuration
        }
        val widthPixels = CoreUtils.getMetrics().widthPixels
        val lineWidth =
            Math.ceil(
                (duration * 1.0f / MiscUtils.s2ms(
                    ThumbConfig.ITEM_DURATION
                )
                        * ThumbConfig.ITEM_WIDTH
                        ).toDouble()
            )
                .toInt()
        val tiemBarWidth = widthPixels + lineWidth
        binding.hsvTimeline.setDuration(duration)
        binding.hsvTimeline.setLineWidth(lineWidth)
        val layoutParams1: FrameLayout.LayoutParams =
            binding.rlTimeline.layoutParams as FrameLayout.LayoutParams
        layoutParams1.width = tiemBarWidth
        binding.rlTimeline.layoutParams = layoutParams1
        val linearParams: LinearLayout.LayoutParams =
            binding.thumbnail.layoutParams as LinearLayout.LayoutParams
        linearParams.width = tiemBarWidth
        binding.thumbnail.layoutParams = linearParams
    }

    private fun seekAndScroll(time: Int) {
        seekToProgress(time)
        scrollToProgress(time)
    }

    /**
     * Reads only the image header for its size. Example: 1920×1080 gives about 1.78; an exception
     * gives 1.0.
     */
    fun getImageRatio(pathName: String): Float {
        return try {
            var f: Float
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, options)
            f = options.outWidth * 1.0f / options.outHeight
            f
        } catch (e: Exception) {
            1.0f
        }
    }

    /**
     * On confirm, the video is rebuilt only when the chosen ratio differs from the current one.
     */
    fun openCanvas() {
        val fragment =
            CanvasEditFragment.newInstance(ratioName, canvasValue)
        fragment.setOnConfirmListener { canvasInfo: CanvasInfo? ->
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_102, fromSource)
            if (canvasInfo != null && aspectRatio != canvasInfo.ratio) {
                aspectRatio = canvasInfo.ratio
                ratioName = canvasInfo.name
                changeAspectRatio(aspectRatio)
            }
            closeEditFragment()
        }
        fragment.setOnCancelListener {
            closeEditFragment()
            // Cancel restores the committed ratio if the preview was left at a different one.
            if (aspectRatio == binding.virtualVideoView.previewAspectRatio) {
                return@setOnCancelListener
            }
            changeAspectRatio(aspectRatio)
        }
        showEditFragment(fragment)
    }

    /**
     * Builds the new video on IO; on Main, it stops the player, releases the old video and swaps
     * in the new one. isClearScan rebuilds the scenes from the media first, and needReCheck also
     * refreshes the thumbnails.
     */
    fun reloadPlayer(isClearScan: Boolean = true, needReCheck: Boolean = false) {

        val loadingDialog = LoadingHandlerLocator.handler()
        loadingDialog.show()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (isClearScan) {
                    rebuildScenes()
                }
                val video = createVirtualVideo()
                withContext(Dispatchers.Main) {
                    // The player is stopped before the old video is released, so it no longer
                    // plays a released object.
                    binding.virtualVideoView.stop()
                    virtualVideo?.release()
                    virtualVideo = video
                    if (needReCheck) {
                        refreshSceneList()
                    }
                    changeAspectRatio(aspectRatio)
                    loadingDialog.onComplete()
                }
            }
        }

    }

    /**
     * If the user is VIP and the cache flag is set, the watermark state is cleared and nothing is
     * drawn. If the flag is not set, the watermark view is added over the preview, and tapping it
     * either hides it for VIP users or opens the unlock dialog.
     */
    private fun showWaterMark() {
        val isVip = VipInfoManager.getInstance().isVip()
        val cache = ExportSettingsCache
        val isRemoved = cache.isWaterMarkEnabled()
        if (isVip && isRemoved) {
            viewModel.showWatermark.value = false
            return
        }
        if (!cache.isWaterMarkEnabled()) {
            val help = WaterMarkHelp().also { waterMarkHelp = it }
            val context = binding.previewFrame.context
            val layout = binding.previewFrame
            help.addWatermark(context, layout)
            waterMarkHelp?.onAdClickListener = {
                MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_110, fromSource)
                if (VipInfoManager.getInstance().isVip()) {
                    waterMarkHelp?.hideWatermark()
                    viewModel.showWatermark.value = false
                } else {
                    showUnlockVipDialog()
                }
            }
        }
    }

    /**
     * Width is the resolution and height is width / ratio. Example: 720 at 0.5625 gives 720×1280,
     * and 1080 at 1.0 gives 1080×1080.
     */
    fun getExportSize(videoResolution: Int, aspectRatio: Float): Pair<Int, Int> {
        return Pair(videoResolution, (videoResolution / aspectRatio).toInt())
    }

    /**
     * Adds the current scenes, music and filter to a new, unbuilt video; a failure on one scene is
     * swallowed. With no scenes, the result has no music or filter either.
     */
    private fun createVirtualVideo(): VirtualVideo {
        val virtualVideo = VirtualVideo()
        viewModel.sceneList.forEach { s ->
            try {
                virtualVideo.addScene(s)
                currentMusic = music ?: null
                currentMusic?.setEnableRepeat(true)
                currentMusic?.setMixFactor(
                    60
                )
                try {
                    virtualVideo.addMusic(currentMusic)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                filterConfig?.also {
                    virtualVideo.changeFilter(it)
                }
            } catch (e: Exception) {
            }
        }
        return virtualVideo
    }

    /**
     * The listener is kept in adShowListener until onDestroy clears it.
     */
    private fun showRemoveWaterMarkAd() {
        val adShowLister =
            AdDismissListener()
                .also { adShowListener = it }
        AdShowManager.deepEditRemoveWatermark(
            this,
            "ad_scenes_deep_edit_remove_watermark",
            "",
            adShowLister
        )
    }

    /**
     * Runs before super.onBackPressed finishes the activity.
     */
    fun showBackAd() {
        val adShowManager: AdShowManager = AdShowManager
        adShowManager.exitDeepEdit(
            this, "ad_scenes_break_deep_edit_page"
        )
    }

    private
    /**
     * Clamps to [0, totalDuration] in ms. The selection stays as it is while the position is
     * inside the selected scene's range; outside it, the scene under the playhead is selected, but
     * only when autoSelectScene is on. Any exception leaves the views as they were.
     */
    fun updateProgress(value: Int) {
        try {
            var progress = Math.max(0, Math.min(value, totalDuration))
            binding.currentTime
                .text = formatTime(progress.toLong())
            binding.thumbnail.updateSelectedItem()
            val scrollBound =
                getSceneTimeRange(sceneIndex, viewModel.sceneList)
            if (progress >= scrollBound[0] && progress <= scrollBound[1]) {
                binding.thumbnail.setIndex(sceneIndex)
            } else if (!skipIndexUpdate) {
                if (selectedIndex < 0 && autoSelectScene) {
                    sceneIndex = getCurrentIndex()
                    binding.thumbnail.setIndex(sceneIndex)
                    if (viewModel.sceneList
                            .getOrNull(sceneIndex) != null
                    ) {
                        selectedScene =
                            viewModel.sceneList[sceneIndex]
                    }
                }
            } else {
                skipIndexUpdate = false
            }
        } catch (ex: Throwable) {
        }
    }

    /**
     * Unlike reloadPlayer, this reuses the current scenes, swaps the video in without stopping the
     * player, builds it into the view and then applies any pending seek.
     */
    private fun scanReload() {
        val loadingDialog = LoadingHandlerLocator.handler()
        loadingDialog.show()
        lifecycleScope.launch {
            val video = withContext(Dispatchers.IO) { createVirtualVideo() }
            virtualVideo?.release()
            virtualVideo = video
            video.build(binding.virtualVideoView)
            if (pendingSeekTime >= 0) {
                seekAndScroll(pendingSeekTime)
                pendingSeekTime = -1
            }
            loadingDialog.onComplete()
        }
    }

    /**
     * Needs the scene list built and outSize created by initUi. Example: an output of 1080×1920
     * gives a ratio of 0.5625.
     */
    private fun calculateOutSize() {
        outSize!!.set(binding.virtualVideoView.previewMaxWH, 0)
        BaseVirtual.getMediaObjectOutSize(
            viewModel.sceneList,
            outputRatio, outSize
        )

        mediaAspectRatio =
            outSize!!.width.toFloat()/(outSize!!.height + 0.0f)
    }

    /**
     * Prepares the thumbnail disk cache directory and the empty outSize before any build reads
     * them. Most buttons ignore repeated taps through isThrottled.
     */
    private fun initUi() {
        val cachePath = PathConstants.getCacheDirPath(this)
        File(cachePath).mkdirs()
        ThumbnailCache.getInstance().initDiskCache(cachePath)

        outSize = BaseVirtual.Size(0, 0)
        binding.back.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            onBackPressed()
        }
        binding.btnSave.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            UACReportUtil.trackCustomEvent("abtest_deep_edit_page_click_export")
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_40, fromSource)
            exportVideo()
        }
        binding.editFilterBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_31, fromSource)
            openLookUpFilter()
        }
        binding.editCanvasBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_32, fromSource)
            openCanvas()
        }
        binding.editAudioBtn.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_33, fromSource)
            openMusic()
        }
        binding.btnResolution.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            openResolutionDialog()
        }
        binding.playControl.setOnClickListener { updateVideoState(!it.isSelected) }
        binding.llAdd.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            updateVideoState(false)
            val size = viewModel.mediaInfoList.size
            val intent = Intent(this, SelectCutoutMediaActivity::class.java)
            // Only the remaining slots may be picked. Example: with 12 items, the picker allows
            // 18.
            val remaining = MAX_MEDIA_COUNT - size
            intent.putExtra("video_media_limit", MediaLimit(remaining, remaining, false))
            intent.putExtra("FROM_SOURCE", "DEEP_EDIT_TO_SELECT")
            mediaLauncher.launch(intent)
        }

        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }
        initExportButton()
    }

    /**
     * Clamps to the total duration, updates labels and selection, then moves the timeline by code
     * rather than by touch.
     */
    private fun scrollToProgress(time: Int) {
        val i = time
        val i1 = Math.max(0, Math.min(i, totalDuration))
        updateProgress(i1)
        binding.hsvTimeline.appScrollTo(binding.hsvTimeline.getScrollX(i1), true)
    }

    /**
     * Apply-all writes the transition onto every media; otherwise it goes only to the media being
     * edited. The scenes pick it up on the next rebuild.
     */
    fun applyTransition(transition: Transition) {
        if (viewModel.isApplyAll) {
            viewModel.mediaInfoList.forEach { media ->
                media.transition = transition
            }
        } else {
            val mediaPosition = viewModel.editMediaInfo
            mediaPosition?.also { media ->
                val position = viewModel.mediaInfoList.indexOf(media)
                if (position != -1) {
                    media.transition = transition
                }
                viewModel.mediaInfoList[position] = media
            }
        }
    }

    private fun refreshSceneList() {
        binding.thumbnail.setSceneList(viewModel.sceneList)

    }

    /**
     * Needs the scene list built first: the total duration, the timeline width and the thumbnails
     * all derive from it.
     */
    private fun initThumb() {
        totalDuration =
            viewModel.getTotalDuration(viewModel.sceneList)
        binding.thumbnail.setCallBack(this)
        binding.thumbnail.setLongTouchCallBack {
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_70, fromSource)
        }

        updateTimelineWidth(totalDuration)
        refreshSceneList()
        binding.hsvTimeline.addScrollListener(scrollListener)
        binding.hsvTimeline.setViewTouchListener(touchListener)
        binding.thumbnail.setVideoHandleListener(this)
        binding.thumbnail.setListener(object : ThumbNailLineGrop.TimelineController {

            override fun isLocked(): Boolean {
                return false
            }

            // A margin of zero or below is applied as it is. A positive margin also shifts the
            // scroll position by the same amount after layout, so the visible content stays in
            // place.
            override fun setLeftPadding(leftMargin: Int) {
                if (leftMargin <= 0) {
                    val layoutParams1 =
                        binding.rlTimeline.layoutParams as FrameLayout.LayoutParams
                    layoutParams1.leftMargin = leftMargin
                    binding.rlTimeline.layoutParams = layoutParams1
                } else {
                    val scrollX = binding.hsvTimeline.scrollX + leftMargin
                    val layoutParams1 =
                        binding.rlTimeline.layoutParams as FrameLayout.LayoutParams
                    layoutParams1.leftMargin = leftMargin
                    binding.rlTimeline.layoutParams = layoutParams1
                    binding.rlTimeline.post {
                        binding.hsvTimeline.scrollTo(scrollX, 0)
                    }
                }
            }

            // Pauses, marks the media at pos as the one being edited (null if pos is out of range)
            // and opens the transition panel for it.
            override fun onItemSelected(pos: Int) {
                updateVideoState(false)
                viewModel
                    .editMediaInfo = viewModel.mediaInfoList.getOrNull(pos)
                openTransition()
            }

            // After a trim handle is dragged, the player reloads 50 ms inside the trimmed scene,
            // at its start when forward and at its end otherwise. Example: a scene at [2000, 5000]
            // reloads at 2050 or 4950.
            override fun onTrimChanged(forward: Boolean, position: Int) { //节点拖动回调
                needRefresh = true
                sceneIndex = position
                val scrollBound: IntArray =
                    getSceneTimeRange(
                        sceneIndex, viewModel.sceneList
                    )
                reloadAt(
                    true, if (forward) {
                        scrollBound.get(0) + 50
                    } else {
                        scrollBound.get(1) - 50
                    }
                )

                if (position != -1) {
                    isHandleDragged = true
                }

                binding.thumbnail.setIndex(position)

                sceneIndex = position
            }

            override fun onDragStart() {
                MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_61, fromSource)
            }

            // Posted to Main, so the index, selected scene and highlight update together on the UI
            // thread.
            override fun onSelectionChanged(position: Int) {
                lifecycleScope.launch(Dispatchers.Main) {
                    sceneIndex = position
                    selectedScene = getScene(position)
                    binding.thumbnail.setIndex(position)
                }
            }

            override fun getScenes(): List<Scene> {
                return viewModel.sceneList
            }

            override fun getScrollView(): TimeHorizontalScrollView {
                return binding.hsvTimeline
            }

            // Converts ms to seconds and seeks only; labels and selection are not updated here.
            override fun seekTo(time: Int) { //进度发生变化

                binding.virtualVideoView.seekTo(
                    MiscUtils.ms2s(
                        time
                    )
                )

            }
        })
    }

    /**
     * Each call creates a new dialog. Its callbacks run the remove-watermark ad, hide the
     * watermark after an upgrade, or open the purchase page with a source tag.
     */
    private fun showUnlockVipDialog() {
        removeWaterMarkDialog = RemoveWaterMarkDialog.newInstance()
        removeWaterMarkDialog?.also {
            val manager = this.supportFragmentManager
            val transaction = manager.beginTransaction()
            it.setOnWatermarkRemoveAd {
                showRemoveWaterMarkAd()
            }
            it.setOnUpdated {
                waterMarkHelp?.hideWatermark()
                viewModel
                    .showWatermark.value = false
            }
            it.setOnCloseAd {
                PurchaseActivity.start(this@DeepEditActivity, "catcut_water_mark_info")
            }
            it.setOnWatermarkRemoveLimit {
                PurchaseActivity.start(this@DeepEditActivity, "catcut_remove_fail_water_mark_info")
            }
            transaction.add(it, it.toString())
            transaction.commitAllowingStateLoss()
        }

    }

    /**
     * Only dismissal is reported; show and click are ignored.
     */
    class AdDismissListener : IAdShowListener() {
        override fun onShow(adId: String?, placement: String?, extra: String?) {
        }

        override fun onDismiss(adId: String?, placement: String?, extra: String?) {
            MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_111)
        }

        override fun onClick(adId: String?, placement: String?, extra: String?) {
        }
    }

    /**
     * Snapshots the frame at 0.1 s from a separate copy of the video into a bitmap of the export
     * size, then releases that copy. A second fresh copy goes to the export page on Main.
     */
    private suspend fun exportCoverAndRender() {
        val coverVideo = createVirtualVideo()
        val coverSize = getExportSize(
            viewModel.resolution,
            aspectRatio,
        )
        val bitmap = Bitmap.createBitmap(
            coverSize.first,
            coverSize.second,
            Bitmap.Config.ARGB_8888,
        )
        val coverBitmap = if (coverVideo.getSnapshot(
                applicationContext,
                0.1f,
                bitmap,
                true,
            )
        ) {
            // Held weakly, so the bitmap may be reclaimed before the export page reads it;
            // callers must handle a cleared reference.
            WeakReference(bitmap)
        } else {
            null
        }
        coverVideo.release()

        val exportVirtualVideo = createVirtualVideo()
        withContext(Dispatchers.Main) {
            showExportFragment(exportVirtualVideo, coverBitmap ?: WeakReference<Bitmap>(null))
        }
    }

    /**
     * Only 480, 720 and 1080 change the label. Of these, only 1080 is also written into the view
     * model; the others reach it through exportVideo.
     */
    private suspend fun collectResolution() {
        settingViewModel.resolutionFlow.collect { resolution ->
            val name = when (resolution) {
                480 -> "480p"
                720 -> "720p"
                1080 -> "1080p"
                else -> ""
            }
            if (name.isEmpty()) return@collect

            binding.tsView.setText(name)
            binding.tsView.tag = name
            if (resolution == 1080) {
                viewModel.resolution = 1080
            }
        }
    }

    companion object {

        /**
         * Upper limit on the media in one project; the add button subtracts the current count from
         * it.
         */
        const val MAX_MEDIA_COUNT = 30
    }
}

/*
 * A list video player built on StandardGSYVideoPlayer that follows the hosting activity's
 * lifecycle and shares state with the activity's VideoTemplateDetailListViewModel. init looks up
 * the surface container and pause icon, and gets the view model from the activity. It also
 * registers a progress listener that fires the completion callback in the last second, and adds a
 * lifecycle observer that records the player state on pause and restores it on resume.
 * setStateAndUi changes the surface background and pause icon for each state. A surface tap
 * toggles playback and reports the selected template.
 */
package com.video.music.editor.maker.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.video.music.editor.maker.R
import com.video.music.editor.maker.viewmodel.activity.VideoTemplateDetailListViewModel
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.CategoryReporter

class ListVideoControlVideo : StandardGSYVideoPlayer {
    private var onCompleteListener: (() -> Unit)? = null //播放完成的回调
    /**
     * Set true when progress reaches the last second or a seek completes, and cleared again by
     * startPlayLogic.
     */
    private var isFirstComplete = false
    /**
     * Set through setShowGuide and cleared whenever the player enters the playing or paused state.
     */
    private var isShowGuide = false
    private var viewModel: VideoTemplateDetailListViewModel? = null
    private var lottieLoading: LottieAnimationView? = null //加载动画
    private var loadingView: View? = null
    /**
     * Built at construction from the view's context; it is put on the surface container while
     * playing and removed while preparing.
     */
    private var bgDrawable: Drawable = ColorDrawable(
        ContextCompat.getColor(
            this.context,
            R.color.color_16151D
        )
    )
    private var surfaceContainer: View? = null
    private var playView: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    @SuppressLint("ResourceType")
    override fun init(context: Context?) {
        super.init(context)
        surfaceContainer = findViewById<View>(R.id.surface_container)
        playView = findViewById<View>(R.id.play)
        (context as? ComponentActivity)?.also {
            // viewModels on the activity gives the activity-scoped instance. When the context is
            // not a ComponentActivity the field stays null, and both the tap report and the resume
            // autoplay are skipped.
            viewModel = it.viewModels<VideoTemplateDetailListViewModel>().value
        }
        setGSYVideoProgressListener { progress, secProgress, currentPosition: Int, duration: Int ->

            if (currentPosition + 1000 >= duration) {
                isFirstComplete = true
                onCompleteListener?.invoke()
            }
        }
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                var wasPaused = false

                // Stays -1 until the first pause, so the restore switch in onResume only runs
                // after a real pause has recorded a state.
                var pausedState = -1 //记录暂停时的播放状态

                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    pausedState = mCurrentState
                    // A playing video is paused through the start icon toggle, so that onResume
                    // can toggle it back the same way; any other state just pauses the video.
                    if (pausedState == GSYVideoView.CURRENT_STATE_PLAYING) {
                        //播放中的状态直接点击播放图标暂停
                        clickStartIcon()
                    } else {
                        onVideoPause()
                    }
                    wasPaused = true
                }

                @SuppressLint("SuspiciousIndentation")
                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    //可见时
                    if (this@ListVideoControlVideo.visibility == View.VISIBLE) {
                        //根据暂停时记录的状态恢复播放
                        if (wasPaused) {
                            // NORMAL restarts through a simulated tap, which also sends the
                            // report. PLAYING toggles back to play. PAUSE starts from scratch if
                            // the player was reset meanwhile and otherwise resumes. Any other
                            // state restarts playback. wasPaused is never cleared, so every later
                            // resume repeats this.
                            when (pausedState) {
                                GSYVideoView.CURRENT_STATE_NORMAL -> {
                                    touchSurfaceUp()
                                }

                                GSYVideoView.CURRENT_STATE_PLAYING ->
                                    clickStartIcon()

                                GSYVideoView.CURRENT_STATE_PAUSE -> {
                                    if (currentState == GSYVideoView.CURRENT_STATE_NORMAL) {
                                        clickStartIcon()
                                    } else {
                                        onVideoResume()
                                    }
                                }

                                else -> startPlayLogic()
                            }
                        }
                        //默认为未播放状态的自动播放
                        if (currentState == GSYVideoView.CURRENT_STATE_NORMAL && viewModel?.isJustBackPlay == true) {
                            // Autoplay when the player is still idle and the view model asks for
                            // it; the flag is cleared right away so it fires once per request.
                            clickStartIcon()
                            viewModel?.isJustBackPlay = false
                        }

                    }
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                }
            })
        }
    }

    /**
     * 拖动进度完成回调
     */
    override fun onSeekComplete() {
        super.onSeekComplete()
        isFirstComplete = true
    }

    override fun touchDoubleUp(e: MotionEvent) {
        //do nothing
    }

    /**
     * 滑动重置状态
     */
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        // The base class first decides what the drag controls; clearing all three flags afterwards
        // means a drag never seeks or changes volume or brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false
    }

    fun setOnCompleteListener(listener: () -> Unit) {
        onCompleteListener = listener
    }

    override fun startPlayLogic() {
        super.startPlayLogic()
        isFirstComplete = false

    }


    fun setShowGuide(isShowGuide: Boolean) {
        this.isShowGuide = isShowGuide
    }

    /**
     * A tap toggles play or pause, then reports the template when it has a non-empty value from
     * id.
     */
    override fun touchSurfaceUp() {
        super.touchSurfaceUp()
        clickStartIcon()
        if (viewModel != null) {
            val category = viewModel!!.category
            // If reading the current page throws, the failure becomes null, and the tap still
            // toggles playback but sends no report.
            val data = runCatching { viewModel!!.currentSelectPage }.getOrNull()
            if (data is TemplateResponse) {
                if (data.id != "")
                    CategoryReporter.reportTemplateEvent(category, data, 30)
            }
        }

    }

    /**
     * Public way to trigger the same toggle and report as a real tap.
     */
    fun TouchVideo() {
        touchSurfaceUp()
    }

    /**
     * Left empty, so a transient audio focus loss triggers nothing in this player.
     */
    override fun onLossTransientAudio() {
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // The play icon shows only while paused and is hidden in every other state.
        playView?.visibility = if (state == CURRENT_STATE_PAUSE) VISIBLE else GONE
        when (state) {
            CURRENT_STATE_PREPAREING -> {
                // Preparing clears the background; playing sets the dark color drawable again.
                surfaceContainer?.background = null
            }

            CURRENT_STATE_PLAYING -> {
                surfaceContainer?.background = bgDrawable
                isShowGuide = false
            }

            CURRENT_STATE_PAUSE -> {
                isShowGuide = false
            }

        }
    }


    override fun addTextureView() {
        super.addTextureView()
        // The render view is left as it is when getShowView returns null.
        val tView = mTextureView.getShowView() ?: return
        // SurfaceView and GLSurfaceView are put on top with a transparent pixel format, and
        // GLSurfaceView also requests 8-bit RGBA with a 16-bit depth buffer. TextureView is only
        // marked opaque.
        if (tView is SurfaceView) {
            tView.setZOrderOnTop(true)
            tView.holder.setFormat(PixelFormat.TRANSPARENT)
        } else if (tView is TextureView) {
            tView.isOpaque = true
        } else if (tView is GLSurfaceView) {
            tView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            tView.setZOrderOnTop(true)
            tView.holder.setFormat(PixelFormat.TRANSPARENT)
        }
    }

    fun resetPlayState() {
        // Clears the base player's pause-before-prepared flag.
        mPauseBeforePrepared = false
    }


    override fun getLayoutId(): Int {
        // init looks up surface_container and play in this layout; if either is missing, its field
        // stays null and the UI updates on it are skipped.
        return R.layout.layout_list_video_control_video
    }


}

/*
 * Extends the GSY standard video player with a custom controller layout, a video surface clipped
 * to rounded corners, and a resolution badge image. Touch gestures are reduced: swipe seek, volume
 * and brightness are turned off, double tap does nothing, and every finger-up toggles play and
 * pause. The play icon is shown only in the paused state. When the hosting context is a
 * LifecycleOwner, an observer pauses playback when the host pauses and records the earlier state.
 * When the host resumes, it restores that state unless isExport is true.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.video.music.editor.maker.R
import com.video.music.editor.maker.util.RoundedOutlineProvider

class VideoPauseControlVideo : StandardGSYVideoPlayer {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    /**
     * When true, the host's onResume leaves playback as it is instead of restoring the state saved
     * in onPause.
     */
    var isExport = false

    private var ivResoultion: AppCompatImageView? = null
    private var playView: View? = null
    private var surfaceContainer: View? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_pause_video_controller
    }

    override fun init(context: Context?) {
        super.init(context)
        surfaceContainer = findViewById(R.id.surface_container)
        ivResoultion = findViewById(R.id.tv_resolution)
        playView = findViewById(R.id.play)
        // Only a LifecycleOwner context gets the pause and resume handling; with any other
        // context, host pauses do not affect playback.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {

                var paused = false
                // -1 means no pause has been recorded yet; paused stays true once the host has
                // paused.
                var stateBeforePause = -1
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    if (paused && isExport.not()) {
                        // A video that was playing is toggled back on; one the user had already
                        // paused stays paused; any other saved state goes through onVideoResume.
                        if (stateBeforePause == CURRENT_STATE_PLAYING) {
                            clickStartIcon()
                        } else if (stateBeforePause != CURRENT_STATE_PAUSE) {
                            onVideoResume()
                        }
                    }
                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    // The state is captured before clickStartIcon or onVideoPause changes
                    // mCurrentState, so onResume sees the state the user left.
                    stateBeforePause = mCurrentState
                    // clickStartIcon toggles, so it is used only while playing; every other state
                    // goes through onVideoPause.
                    if (mCurrentState == CURRENT_STATE_PLAYING) {
                        clickStartIcon()
                    } else {
                        onVideoPause()
                    }
                    paused = true
                }

                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                }
            })
        }
    }

    private var runnable: Runnable? = null

    // 将圆角矩形路径，设置给容器
    override fun addTextureView() {
        // super creates mTextureView, so the outline can only be set after it returns; the outline
        // clips the video to a 10dp corner radius.
        super.addTextureView()
        mTextureView.getShowView().clipToOutline = true
        mTextureView.getShowView().outlineProvider = outlineProvider
        setResolutionTag()
    }

    private var outlineProvider: RoundedOutlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(10f))

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(runnable)
    }

    fun setResolutionTag() {
        val layoutParam = ivResoultion?.layoutParams

        // Pins the badge to its current pixel size, falling back to 0 when the view or its size is
        // missing.
        layoutParam?.width = ivResoultion?.width ?: 0
        layoutParam?.height = ivResoultion?.height ?: 0

        // The right margin is half of the screen width minus 80, both converted
        // by SizeUtils.dp2px.
        val margin = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(80f)
        (layoutParam as ConstraintLayout.LayoutParams).setMargins(0, 0, margin, SizeUtils.dp2px(3f))
        ivResoultion?.layoutParams = layoutParam
    }

    fun setResolutionValue(value: Int) {
        // Values other than 480, 720 and 1080 leave the current badge image unchanged.
        when (value) {
            480 -> ivResoultion?.setImageResource(R.mipmap.cat_label_480p)
            720 -> ivResoultion?.setImageResource(R.mipmap.cat_label_720p)
            1080 -> ivResoultion?.setImageResource(R.mipmap.cat_label_1080p)
        }
    }

    fun getResolutionTag(): AppCompatImageView? {
        return ivResoultion
    }

    override fun touchDoubleUp(e: MotionEvent) {
        // 双击不做处理
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        // super decides the gesture first, then all three flags are cleared, so a swipe changes
        // neither position, volume nor brightness.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进
        mChangePosition = false
        //不给触摸音量
        mChangeVolume = false
        //不给触摸亮度
        mBrightness = false
    }

    override fun touchSurfaceUp() {
        super.touchSurfaceUp()
        // 手指抬起时切换播放/暂停
        clickStartIcon()
    }

    /**
     * Hides the play icon in every state except CURRENT_STATE_PAUSE, including loading and error.
     */
    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        if (state == CURRENT_STATE_PAUSE) {
            playView?.visibility = View.VISIBLE
        } else {
            playView?.visibility = View.GONE
        }
    }
}

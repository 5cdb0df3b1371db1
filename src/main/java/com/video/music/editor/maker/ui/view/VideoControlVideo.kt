/*
 * Extends the GSY standard player with its own control layout. A play icon shows only while
 * paused, and a loading layer shows while buffering. Tapping the video toggles playback, and
 * double-tap and swipe gestures are turned off. When the host context is a LifecycleOwner,
 * playback pauses with the lifecycle and resumes only if it was playing.
 */
package com.video.music.editor.maker.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.video.music.editor.maker.R

class VideoControlVideo : StandardGSYVideoPlayer {
    private var playView: View? = null
    private var loadingView: View? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    override fun getLayoutId(): Int {
        return R.layout.layout_list_video_control_video
    }



    override fun init(context: Context?) {
        super.init(context)
        playView = findViewById(R.id.play)
        loadingView = findViewById(R.id.loading_bg)

        if(context is LifecycleOwner){
            val lifecycleObserver = object: DefaultLifecycleObserver{
                var pausedByLifecycle = false
                private var stateBeforePause = -1
                override fun onCreate(owner: LifecycleOwner) {

                }

                override fun onDestroy(owner: LifecycleOwner) {

                }

                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    // clickStartIcon toggles playback, so it is called only when the video is
                    // actually playing.
                    stateBeforePause = mCurrentState
                    if(mCurrentState == CURRENT_STATE_PLAYING){
                        clickStartIcon()
                    }
                    pausedByLifecycle = true
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    // Suppose the video was playing when the screen paused: onPause toggled it
                    // off, so it is toggled back on here. If the user had paused first,
                    // stateBeforePause holds the pause state and nothing restarts.
                    if(pausedByLifecycle && stateBeforePause == CURRENT_STATE_PLAYING){
                        clickStartIcon()
                    }
                }

                override fun onStart(owner: LifecycleOwner) {

                }

                override fun onStop(owner: LifecycleOwner) {

                }

            }
            context.lifecycle.addObserver(lifecycleObserver)
        }
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // The loading layer's alpha changes only for these three states and keeps its last value
        // for any other state.
        playView?.isVisible = state == CURRENT_STATE_PAUSE
        when(state){
            CURRENT_STATE_PLAYING -> loadingView?.alpha = 0f
            CURRENT_STATE_PAUSE -> loadingView?.alpha = 0f
            CURRENT_STATE_PLAYING_BUFFERING_START -> loadingView?.alpha = 1f
        }

    }

    // 禁用双击
    override fun touchDoubleUp(e: MotionEvent) {

    }

    // 禁用滑动
    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        // These flags are cleared after the base logic runs, so a drag never seeks or changes
        // volume or brightness.
        mChangePosition = false
        mChangeVolume = false
        mBrightness = false
    }

    // 单击画面切换播放/暂停
    override fun touchSurfaceUp() {
        super.touchSurfaceUp()
        clickStartIcon()
    }
}

/*
 * Relays video player callbacks into DeepEditActivity state. When the player is prepared, the
 * listener stores the total duration in milliseconds, shows it and starts progress updates. Errors
 * and completion reset the current time. Each position report either stops at the end of the
 * current scene or pushes the new time into the activity's progress fields.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alvaza.PlayerControl
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.video.veimpl.util.DurationUtils
import com.bribeza.video.veimpl.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class VirtualVideoPlayerListener(
    private val activity: DeepEditActivity
) : PlayerControl.PlayerListener() {

    override fun onPlayerPrepared() {
        activity.totalDuration = TimeUtils.secondsToMs(activity.binding.videoView.duration)
        activity.binding.tvTime.text = activity.formatTime(activity.totalTime())
        activity.updateProgress(activity.currentPosition)
        activity.startProgressUpdates()
    }

    override fun onPlayerError(p0: Int, p1: Int): Boolean {
        activity.currentTime = 0L
        CustomToast(activity.applicationContext, CustomToast.TYPE_NO_NET).setText(
            R.string.video_play_error
        )
        return false
    }

    override fun onPlayerCompletion() {
        activity.currentTime = 0L
        activity.playedPosition = activity.totalTime()
        // After completion, playback rewinds to the start and the last played position is kept as
        // the total time.
        activity.binding.videoView.seekTo(0f)

        activity.lifecycleScope.launch {
            // Clearing isPlaying runs in a coroutine scoped to the activity, and it repeats each
            // time the activity reaches CREATED.
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                withContext(Dispatchers.Main) {
                    activity.isPlaying = false
                }
            }
        }
    }

    override fun onGetCurrentPosition(f: Float) {
        TimeUtils.secondsToMs(f)
        val sceneRange = activity.calcSceneRange(activity.currentSceneIndex(), activity.sceneModel.sceneList())
        // The position arrives in seconds, so 2.5 becomes 2500 before it is compared with the
        // scene's end bound.
        val currentTimeMs = f * 1000
        // While isInScene is set, reaching the scene end stops playback and moves both the frame
        // and the seek bar back to the scene start. It then returns without updating the current
        // time.
        if (currentTimeMs >= sceneRange[1] && activity.isInScene) {
            activity.isPlaying = false
            activity.seekToFrame(sceneRange[0])
            activity.binding.seekBar.progress = sceneRange[0]
            return
        }
        updatePlayback(TimeUtils.secondsToMs(f))
        activity.currentTime = DurationUtils.fromSeconds(f)
    }

    /**
     * Stores the time as milliseconds and as seconds, then redraws the progress.
     */
    fun updatePlayback(timeMs: Int) {
        activity.currentTimeMs = timeMs
        activity.currentProgress = TimeUtils.msToSeconds(timeMs)
        activity.formatTime(timeMs)
        activity.updateProgress(timeMs)
    }
}

/*
 * Relays playback events from the video view to CameraEditActivity. On prepare it sets the seek
 * bar and end-time label to the clip length in milliseconds and starts playback. Every callback
 * writes the activity's shared playbackPosition, which is reset to zero on prepare, completion and
 * error.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.lifecycleScope
import com.alvaza.PlayerControl
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.video.veimpl.util.MiscUtils
import kotlinx.coroutines.launch

class CameraEditPlayerListener(private val activity: CameraEditActivity) : PlayerControl.PlayerListener() {
    override fun onPlayerPrepared() {
        // The duration is converted to milliseconds, so the seek bar and time label both use
        // milliseconds.
        val duration = MiscUtils.secondsToMillis(activity.binding.virtualVideoView.duration).toLong()
        activity.binding.videoSeek.max = duration.toInt()
        activity.binding.endTime.text = activity.formatTime(duration)
        activity.playbackPosition = 0L
        activity.binding.virtualVideoView.start()
    }

    override fun onGetCurrentPosition(currentPosition: Float) {
        val currentMs = MiscUtils.secondsToMillis(currentPosition).toLong()
        activity.playbackPosition = currentMs
    }

    override fun onPlayerCompletion() {
        activity.playbackPosition = 0L
        activity.binding.virtualVideoView.seekTo(0F)
        // lifecycleScope cancels this work when the activity is destroyed.
        activity.lifecycleScope.launch { observePlayerCompletion(activity) }
    }

    override fun onPlayerError(what: Int, extra: Int): Boolean {
        activity.playbackPosition = 0L
        CustomToast(activity.applicationContext, CustomToast.TYPE_NO_NET).setText(R.string.video_play_error)
        return false
    }
}

/*
 * Relays player callbacks to the activity. Position updates drive the shown time. Preparation sets
 * the seek bar range and the duration text, then starts playback. Completion rewinds to zero and
 * launches a coroutine that marks the video ready again. Errors reset the time and show a toast.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.lifecycleScope
import com.alvaza.PlayerControl
import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.video.veimpl.util.TimeUtils
import kotlinx.coroutines.launch

class MusicAlbumPlayerListener(
    private val activity: MusicAlbumActivity
) : PlayerControl.PlayerListener() {

    override fun onGetCurrentPosition(position: Float) {
        activity.setCurrentTime(TimeUtils.floatToLong(position))
    }

    override fun onPlayerPrepared() {
        val duration = TimeUtils.floatToLong(activity.binding.videoView.duration)
        activity.binding.seekBar.max = duration.toInt()
        activity.binding.durationText.text = activity.formatTime(duration)
        activity.setCurrentTime(0)
        activity.binding.videoView.start()
    }

    override fun onPlayerCompletion() {
        activity.setCurrentTime(0)
        activity.binding.videoView.seekTo(0f)
        // Launched in lifecycleScope, so the coroutine is cancelled along with the activity.
        activity.lifecycleScope.launch {
            playerCompletionLifecycle(activity)
        }
    }

    override fun onPlayerError(error: Int, extra: Int): Boolean {
        activity.setCurrentTime(0)
        CustomToast(activity.applicationContext, CustomToast.TYPE_NO_NET)
            .setText(R.string.video_play_error)
        return false
    }
}

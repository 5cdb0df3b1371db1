package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * If cancelled during the delay, isVideoReady is left unchanged.
 */
suspend fun resumePlayerCompletion(activity: MusicAlbumActivity) {
    // Short delay, then mark the video ready again on the main thread.
    delay(100)
    withContext(Dispatchers.Main) {
        showVideoReady(activity)
    }
}

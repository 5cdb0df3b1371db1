package com.video.music.editor.maker.ui.fragment.template.edit.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores playback on the main thread once the player is ready; failures are only logged.
 */
internal suspend fun EditVideoFilterFragment.onPlayerPrepared() = withContext(Dispatchers.Main) {
    // A failure in restorePlayback is printed and swallowed, so the caller's coroutine keeps
    // running.
    runCatching {
        restorePlayback()
    }.onFailure { it.printStackTrace() }
}

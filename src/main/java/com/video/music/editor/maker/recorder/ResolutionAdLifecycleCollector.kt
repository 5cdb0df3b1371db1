package com.video.music.editor.maker.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Sends the unlocked 1080 each time the activity reaches CREATED; suspends until the activity is
 * destroyed.
 */
internal class ResolutionAdLifecycleCollector(
    private val activity: RecorderActivity,
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.settingViewModel.resolutionFlow.emit(1080)
        }
    }
}

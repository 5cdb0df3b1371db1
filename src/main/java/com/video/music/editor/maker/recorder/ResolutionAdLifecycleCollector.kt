package com.video.music.editor.maker.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs resolutionAdState each time the activity reaches CREATED; suspends until the activity is
 * destroyed.
 */
internal class ResolutionAdLifecycleCollector(
    private val activity: RecorderActivity,
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.showResolutionAd()
        }
    }
}

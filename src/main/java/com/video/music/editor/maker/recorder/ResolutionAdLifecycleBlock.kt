/*
 * Emits 1080 each time the activity reaches CREATED; collect suspends until the activity is
 * destroyed.
 */
package com.video.music.editor.maker.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class ResolutionAdLifecycleBlock(
    private val activity: RecorderActivity,
) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            val emitter = ResolutionAdEmitter(activity)
            emitter.emit()
        }
    }
}

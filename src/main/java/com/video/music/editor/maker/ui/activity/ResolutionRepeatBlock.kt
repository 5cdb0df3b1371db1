/*
 * Suspends until the activity is destroyed, emitting 1080 on the resolution flow while it is at
 * least CREATED.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ResolutionRepeatBlock(private val activity: DeepEditActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.settingViewModel.resolutionFlow.emit(1080)
        }
    }
}

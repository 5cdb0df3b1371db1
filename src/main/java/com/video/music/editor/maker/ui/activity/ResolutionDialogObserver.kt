/*
 * Pushes 1080 into the setting view model's resolution flow under the activity's lifecycle.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * [DeepEditActivity] 的分辨率变化观察者
 */
class ResolutionDialogObserver(private val activity: DeepEditActivity) {
    suspend fun observe() {
        // Suspends the caller until destroyed, rerunning the emit on each CREATED entry.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.settingViewModel.resolutionFlow.emit(1080)
        }
    }
}

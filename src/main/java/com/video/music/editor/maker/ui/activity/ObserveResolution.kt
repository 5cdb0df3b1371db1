/*
 * Re-emits 1080 each time the activity reaches CREATED, and repeatOnLifecycle suspends the caller
 * until the activity is destroyed.
 */
package com.video.music.editor.maker.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun CameraEditActivity.observeResolution() {
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        settingViewModel.resolutionFlow.emit(1080)
    }
}

package com.video.music.editor.maker.recorder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * 在 CREATED 生命周期内向分辨率流发送 1080。
 */
internal class ResolutionCollectorBlock(
    private val activity: RecorderActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the lifecycle is destroyed, so invoke does not return
        // while the activity lives.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            activity.settingViewModel.resolutionFlow.emit(1080)
        }
    }
}

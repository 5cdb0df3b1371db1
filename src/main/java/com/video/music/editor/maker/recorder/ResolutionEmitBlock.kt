/*
 * Pushes a single 1080 value into the setting view model's resolution flow, suspending for as long
 * as emit does.
 */
package com.video.music.editor.maker.recorder

import kotlinx.coroutines.CoroutineScope

/**
 * 向分辨率流发送 1080。
 */
internal class ResolutionEmitBlock(
    private val activity: RecorderActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.settingViewModel.resolutionFlow.emit(1080)
    }
}

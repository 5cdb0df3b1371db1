/*
 * Inverts the recorder's current flash mode on every emission of the flash mode state, ignoring
 * the emitted value.
 */
package com.video.music.editor.maker.recorder

import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.flow.FlowCollector

/**
 * RecorderActivity - Flash Mode 收集器
 * 收到事件时切换闪光灯模式
 */
class FlashModeCollector(
    private val activity: RecorderActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val mode = RecorderCore.getFlashMode()
        // The view model hears of the inverted mode only when the recorder accepts it.
        if (RecorderCore.setFlashMode(mode.not())) {
            activity.recorderViewModel.checkFlashMode(mode.not())
        }
    }
}

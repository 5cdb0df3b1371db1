/*
 * Switches the camera once for each emission of the view model's file state; the emitted value
 * itself is unused.
 */
package com.video.music.editor.maker.recorder

import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.flow.FlowCollector

/**
 * RecorderActivity - Switch Camera 收集器
 * 监听切换摄像头事件
 */
object SwitchCameraCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        RecorderCore.switchCamera()
    }
}

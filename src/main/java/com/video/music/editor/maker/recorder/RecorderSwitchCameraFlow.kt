package com.video.music.editor.maker.recorder

/**
 * RecorderActivity - Switch Camera Flow
 * 监听切换摄像头事件
 */
suspend fun RecorderActivity.collectSwitchCamera() {
    // Suspends until the flow ends or the coroutine is cancelled.
    recorderViewModel.fileState
        .collect(SwitchCameraCollector)
}

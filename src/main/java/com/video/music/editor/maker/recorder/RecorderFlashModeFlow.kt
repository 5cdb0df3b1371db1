package com.video.music.editor.maker.recorder

/**
 * RecorderActivity - Flash Mode Flow
 * 收到事件时切换闪光灯模式
 */
suspend fun RecorderActivity.collectFlashMode() {
    // Each emission toggles flash once, whatever value it carries.
    recorderViewModel.flashModeState
        .collect(FlashModeCollector(this@collectFlashMode))
}

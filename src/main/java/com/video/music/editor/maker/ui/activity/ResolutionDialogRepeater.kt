/*
 * Emits 1080 once into the setting view model's resolution flow per call.
 */
package com.video.music.editor.maker.ui.activity

/**
 * [DeepEditActivity] 的分辨率变化重复发送器
 */
class ResolutionDialogRepeater(private val activity: DeepEditActivity) {
    suspend fun emitResolution() {
        activity.settingViewModel.resolutionFlow.emit(1080)
    }
}

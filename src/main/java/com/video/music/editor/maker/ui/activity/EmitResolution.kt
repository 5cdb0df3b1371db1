/*
 * Sends the fixed resolution value 1080 into the settings view model's resolution flow.
 */
package com.video.music.editor.maker.ui.activity

internal suspend fun CameraEditActivity.emitResolution() {
        settingViewModel.resolutionFlow.emit(1080)
}

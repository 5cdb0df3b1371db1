/*
 * Pushes the value 1080 into the settings view model's resolution flow.
 */
package com.video.music.editor.maker.recorder

internal class ResolutionAdEmitter(
    private val activity: RecorderActivity,
) {
    suspend fun emit() {
        activity.settingViewModel.resolutionFlow.emit(1080)
    }
}

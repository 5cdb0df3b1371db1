/*
 * Turns each resolution setting into heights on the recorder view model, then refreshes the
 * activity's preview layout.
 */
package com.video.music.editor.maker.recorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ResolutionCollector(
    private val activity: RecorderActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.settingViewModel.resolutionFlow.collect(Emitter(activity))
    }

    private class Emitter(private val activity: RecorderActivity) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            when (value) {
                480 -> activity.recorderViewModel.setPreviewHeight(480)
                720 -> activity.recorderViewModel.setPreviewHeight(720)
                // Only 1080 also sets the output height; 480 and 720 leave it unchanged.
                1080 -> {
                    activity.recorderViewModel.setPreviewHeight(1080)
                    activity.recorderViewModel.setOutputHeight(1080)
                }
            }
            // Runs for every emitted value, including values other than 480, 720 and 1080 that set
            // no height.
            activity.updatePreviewLayout()
        }
    }
}

/*
 * Starts or stops the activity's record model as the recording flag from the recorder view model
 * changes, and suspends while the flow is collected.
 */
package com.video.music.editor.maker.recorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RecordingStateCollector(
    private val activity: RecorderActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.recorderViewModel.recordingState.collect(Emitter(activity))
    }

    private class Emitter(private val activity: RecorderActivity) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                // Does nothing while the record model is null.
                activity.recordModel?.start()
            } else {
                activity.recordModel?.stop()
            }
        }
    }
}

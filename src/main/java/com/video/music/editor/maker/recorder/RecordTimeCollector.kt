/*
 * Answers each cancel state value by restarting the recording timer or by resetting record state
 * on the activity.
 */
package com.video.music.editor.maker.recorder

import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RecordTimeCollector(
    private val activity: RecorderActivity,
) {
    /**
     * Suspends for as long as the cancel flow emits; launch it separately from other
     * collectors.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.recorderViewModel.cancelState.collect(Emitter(activity))
    }

    private class Emitter(private val activity: RecorderActivity) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // The emitted value is not read; the activity's current recording flag alone picks the
            // branch.
            if (activity.isRecording) {
                activity.isRecording = true
                activity.stateCode = RecorderActivity.STATE_RECORDING
                // Elapsed time goes back to zero, and the engine gets the activity's full maximum
                // duration.
                activity.currentRecordMs = 0
                RecorderCore.setRecordTime(activity.maxRecordMs)
                // The preview layout is recomputed only when the digitized flag actually turns
                // off.
                if (activity.isDigitized) {
                    activity.isDigitized = false
                    activity.updatePreviewLayout()
                }
            } else {
                activity.resetRecordState()
            }
        }
    }
}

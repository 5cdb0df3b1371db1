package com.video.music.editor.maker.recorder

import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class RecordTimeCollector(
    private val activity: RecorderActivity,
) {
    /**
     * Suspends for as long as the record-time flow emits; launch it separately from other
     * collectors.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.recorder.recordTimes.collect(Emitter(activity))
    }

    private class Emitter(private val activity: RecorderActivity) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            // The emitted count is not read; each emission acts on the activity's current
            // recording flag.
            if (activity.isRecording) {
                activity.isRecording = true
                activity.isPaused = false
                activity.elapsed = 0
                // Applies the time limit again on every emission while recording.
                RecorderCore.setRecordTime(activity.recordTimeLimit())
                // A pending countdown ends on the first emission and the preview is redrawn once.
                if (activity.isCountingDown) {
                    activity.isCountingDown = false
                    activity.refreshPreview()
                }
            } else {
                activity.resetRecording()
            }
        }
    }
}

/*
 * Passes each filter value from the activity's view model flow to the current filter and to the
 * recorder engine, for as long as collection runs.
 */
package com.video.music.editor.maker.recorder

import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class FilterValueCollector(
    private val activity: RecorderActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.lutFilterViewModel.valueFlow.collect(Emitter(activity))
    }

    private class Emitter(private val activity: RecorderActivity) : FlowCollector<Float> {
        override suspend fun emit(value: Float) {
            // When no filter is selected, only the engine receives the value.
            activity.currentFilter?.defaultValue = value
            RecorderCore.setFilterValue(value)
        }
    }
}

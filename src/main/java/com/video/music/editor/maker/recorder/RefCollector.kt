/*
 * Copies each integer from the view model's extra state flow into the activity's maxRecordMs.
 */
package com.video.music.editor.maker.recorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * RecorderActivity - Ref Collector
 * 将发射的值传给 RecorderActivity
 */
class RefCollector(
    private val activity: RecorderActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.maxRecordMs = value
    }
}

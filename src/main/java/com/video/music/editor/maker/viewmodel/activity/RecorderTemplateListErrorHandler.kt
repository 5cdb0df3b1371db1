/*
 * Accepts a failed recorder template list load and the collector that would receive categories,
 * and emits nothing to that collector.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RecorderViewModel.handleRecorderTemplateListError(collector: FlowCollector<List<RecorderCategory>>, it: Throwable) {
    // Load errors are ignored.
}

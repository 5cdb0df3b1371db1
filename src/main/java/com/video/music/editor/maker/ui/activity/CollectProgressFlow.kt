/*
 * Forwards each progressFlow value of the export view model to a ProgressFlowCollector for the
 * activity.
 */
package com.video.music.editor.maker.ui.activity

internal class CollectProgressFlow(private val activity: VideoExportResultActivity) {
    suspend fun run() {
        // Collection only ends when progressFlow completes or the coroutine is cancelled.
        activity.viewModel.progressFlow.collect(ProgressFlowCollector(activity))
    }
}

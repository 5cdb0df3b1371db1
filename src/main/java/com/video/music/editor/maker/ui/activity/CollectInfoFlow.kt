/*
 * Wraps the collection of the export view model's infoFlow, handing each value to an
 * InfoFlowCollector for the activity.
 */
package com.video.music.editor.maker.ui.activity

internal class CollectInfoFlow(private val activity: VideoExportResultActivity) {
    suspend fun run() {
        // Suspends for as long as infoFlow keeps emitting; each emission re-runs the init.
        activity.viewModel.infoFlow.collect(InfoFlowCollector(activity))
    }
}

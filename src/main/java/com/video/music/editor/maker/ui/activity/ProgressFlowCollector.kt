/*
 * Treats any export progress emission as the end of the export: the view model stops being busy
 * and the export bar's exporter is marked as not exporting.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressFlowCollector(private val activity: VideoExportResultActivity) : FlowCollector<Int> {
    /**
     * Any progress value, whatever its number, clears busy and export state.
     */
    override suspend fun emit(value: Int) {
        activity.viewModel.setBusy(false)
        activity.exportBar.exporter.isExport = false
    }
}

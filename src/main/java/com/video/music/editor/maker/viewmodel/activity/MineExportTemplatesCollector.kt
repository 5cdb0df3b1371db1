/*
 * Collects export template lists, replaces the view model's stored list with each one, then
 * publishes it on the export templates flow.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.model.media.ExportTemplate
import kotlinx.coroutines.flow.FlowCollector
internal class MineExportTemplatesCollector(
    private val viewModel: MainViewModel
) : FlowCollector<List<ExportTemplate>> {

    override suspend fun emit(value: List<ExportTemplate>) {
        // Clearing first drops entries from earlier emissions.
        viewModel.exportTemplates.clear()
        viewModel.exportTemplates.addAll(value)
        viewModel.exportTemplatesFlow.emit(value)
    }
}

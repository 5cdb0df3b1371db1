/*
 * Collects the config flow built from the edit view model's template response into
 * TemplateConfigCollector; returns at once when there is no response.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.bribeza.video.veimpl.util.AETemplateConfigManager

internal class TemplateConfigLoader(
    private val fragment: EditTemplateForBFragment
) {
    suspend fun run() {
        val response = fragment.editViewModel.templateResponse ?: return
        val flow = AETemplateConfigManager.getConfigFlow(response)
        flow.collect(TemplateConfigCollector(fragment))
    }
}

/*
 * Collects the config flow built from the activity's template, passing each emitted value to an
 * InitFlowOneCollector.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.veimpl.util.AETemplateConfigManager

internal class InitFlowOne(private val activity: VideoExportResultActivity) {
    suspend fun run() {
        // Returns without collecting when the view model holds no template.
        val template = activity.viewModel.template ?: return
        AETemplateConfigManager.createFlow(template).collect(InitFlowOneCollector(activity))
    }
}

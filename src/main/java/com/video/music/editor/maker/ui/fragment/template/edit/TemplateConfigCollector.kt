/*
 * Stores each emitted AETemplateConfig on the fragment, then applies it to the edit view model,
 * keeping both on the latest config.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.bribeza.video.repository.data.model.ve.AETemplateConfig

import kotlinx.coroutines.flow.FlowCollector

class TemplateConfigCollector(
    private val fragment: EditTemplateForBFragment
) : FlowCollector<AETemplateConfig> {
    override suspend fun emit(value: AETemplateConfig) {
        fragment.templateConfig = value
        fragment.editViewModel.applyAETemplateConfig(value)
    }
}

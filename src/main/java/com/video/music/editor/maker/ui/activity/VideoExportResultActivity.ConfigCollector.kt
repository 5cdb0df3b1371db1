/*
 * Casts each flow emission to AETemplateConfig, applies it to the activity, then passes it to the
 * export view model.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import kotlinx.coroutines.flow.FlowCollector

class ConfigCollector<T>(
    val activity: VideoExportResultActivity
) : FlowCollector<T> {

    /**
     * A value that is not an AETemplateConfig throws ClassCastException at this cast.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        applyConfig(value as AETemplateConfig)
    }

    suspend fun applyConfig(config: AETemplateConfig) {
        activity.applyTemplateConfig(config)
        activity.exportViewModel.updateConfig(config)
    }
}

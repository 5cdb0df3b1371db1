/*
 * Applies each emitted filter config to the activity, then refreshes its preview.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.models.VisualFilterConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 filterConfigFlow，应用收到的滤镜配置后刷新预览。
 */

class FilterConfigCollector constructor(private val activity: DeepEditActivity) : FlowCollector<VisualFilterConfig> {
    override suspend fun emit(value: VisualFilterConfig) {
        activity.applyFilterConfig(value)
        // Runs after applyFilterConfig, so the preview is redrawn once the config is in place.
        activity.refreshPreview()
    }
}

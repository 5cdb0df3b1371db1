/*
 * Stores each filter config from the filter view model's config flow on the activity, then hands
 * that stored config to the recorder.
 */
package com.video.music.editor.maker.recorder

import com.alvaza.models.VisualFilterConfig
import com.alvaza.recorder.api.RecorderCore
import kotlinx.coroutines.flow.FlowCollector

/**
 * RecorderActivity - Filter Config 收集器
 * 监听滤镜配置变化
 */
class FilterConfigCollector(
    private val activity: RecorderActivity
) : FlowCollector<VisualFilterConfig> {

    override suspend fun emit(value: VisualFilterConfig) {
        activity.currentFilter = value
        // The field is set first, so the recorder gets the value just stored.
        RecorderCore.setFilter(activity.currentFilter)
    }
}

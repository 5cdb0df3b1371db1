package com.video.music.editor.maker.ui.activity

import com.alvaza.VirtualVideo
import com.alvaza.models.VisualFilterConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 defaultValueFlow，为当前滤镜配置应用默认值后 changeFilter。
 */

class DefaultValueCollector constructor(private val activity: DeepEditActivity) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Clears isProcessing before touching the filter; nothing here sets it back to true.
        activity.viewModel.isProcessing = false
        val config: VisualFilterConfig? = activity.filterConfig
        // If no current config exists, the default value is dropped, but changeFilter still runs.
        config?.setDefaultValue(value)

        val virtualVideo: VirtualVideo? = activity.getVirtualVideo()
        // Re-reads the config instead of reusing the local, so changeFilter gets whatever
        // filterConfig holds now.
        virtualVideo?.changeFilter(activity.filterConfig)
    }
}

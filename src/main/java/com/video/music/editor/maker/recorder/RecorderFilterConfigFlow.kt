package com.video.music.editor.maker.recorder

/**
 * RecorderActivity - Filter Config Flow
 * 监听滤镜配置变化
 */
suspend fun RecorderActivity.collectFilterConfig() {
    // Suspends for as long as the flow emits; each config reapplies the recorder filter.
    lutFilterViewModel.configFlow
        .collect(FilterConfigCollector(this@collectFilterConfig))
}

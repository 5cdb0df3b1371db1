/*
 * Suspends collecting the editor model's filterConfigFlow into a FilterConfigCollector for the
 * activity.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 收集 filterConfigFlow，应用收到的滤镜配置后刷新预览。
 */
suspend fun collectFilterConfigs(activity: DeepEditActivity) {
    activity.editorModel().filterConfigFlow()
        .collect(FilterConfigCollector(activity))
}

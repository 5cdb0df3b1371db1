/*
 * Suspends collecting viewModel.changeFilterEvent into a DefaultValueCollector for the activity.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 收集 defaultValueFlow，为当前滤镜配置应用默认值后 changeFilter。
 */
suspend fun collectDefaultValues(activity: DeepEditActivity) {
    activity.viewModel.changeFilterEvent
        .collect(DefaultValueCollector(activity))
}

/*
 * Feeds each refreshFlow value to a RefreshCollector until the flow ends.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 收集 refreshFlow，每次收到值时刷新时间线。
 */
suspend fun collectRefreshes(activity: DeepEditActivity) {
    activity.editorModel().refreshFlow()
        .collect(RefreshCollector(activity))
}

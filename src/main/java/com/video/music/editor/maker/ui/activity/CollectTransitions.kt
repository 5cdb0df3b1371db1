/*
 * Feeds each transitionFlow value to a TransitionCollector until the flow ends.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 收集 transitionFlow，把收到的转场应用到场景并更新转场选择器。
 */
suspend fun collectTransitions(activity: DeepEditActivity) {
    activity.editorModel().transitionFlow()
    .collect(TransitionCollector(activity))
}

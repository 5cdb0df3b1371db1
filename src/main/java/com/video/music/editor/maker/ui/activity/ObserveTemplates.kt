/*
 * Forwards each template list that the view model's update flow emits to the activity, suspending
 * while collecting.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 观察模板
 */
suspend fun observeTemplates(activity: VideoTemplateDetailListActivity) {
    val viewModel = activity.viewModel

    viewModel.templateUpdateFlow.collect { templates ->
        activity.submitTemplates(templates)
    }
}

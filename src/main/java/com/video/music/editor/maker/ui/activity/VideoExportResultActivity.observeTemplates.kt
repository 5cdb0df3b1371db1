/*
 * Suspends while collecting the view model's may-like list, rendering each emission through
 * TemplateCollector.
 */
package com.video.music.editor.maker.ui.activity

internal suspend fun VideoExportResultActivity.observeTemplates() {
    exportViewModel.mayLikeList.collect(TemplateCollector(this))
}

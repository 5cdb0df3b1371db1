/*
 * Routes every detailMapFlow emission to a DetailMapCollector made for this template detail
 * screen.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends until the flow completes; launch it separately from the other collectors.
 */
internal suspend fun VideoTemplateDetailListActivity.collectDetailMap() {
    viewModel.detailMapFlow.collect(DetailMapCollector(this))
}

package com.video.music.editor.maker.ui.activity

/**
 * Suspends until the flow completes; launch it separately from the other collectors.
 */
internal suspend fun VideoTemplateDetailListActivity.initFlow3() {
    viewModel.detailMapFlow.collect(InitFlow3Collector(this))
}

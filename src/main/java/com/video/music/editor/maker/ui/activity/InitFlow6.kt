package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
internal suspend fun VideoTemplateDetailListActivity.initFlow6() {
    viewModel.showVipDialogFlow.collect(InitFlow6Collector(this))
}

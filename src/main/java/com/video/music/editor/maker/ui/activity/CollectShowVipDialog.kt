/*
 * Hands every template emitted by the view model's show-VIP flow to ShowVipDialogCollector, which
 * shows the detail-list activity's unlock dialog for it.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
internal suspend fun VideoTemplateDetailListActivity.collectShowVipDialog() {
    viewModel.showVipDialogFlow.collect(ShowVipDialogCollector(this))
}

/*
 * Hands each flagFlow value of the view model to a LoadingFlagCollector for this screen.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
internal suspend fun VideoTemplateDetailListActivity.collectLoadingFlag() {
    viewModel.flagFlow.collect(LoadingFlagCollector(this))
}

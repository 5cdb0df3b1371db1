/*
 * Feeds every closeGuideFlow value to a CloseGuideCollector bound to this main activity.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends until the flow completes, so later statements in the same coroutine wait.
 */
suspend fun MainActivity.collectCloseGuide() {
    viewModel.closeGuideFlow.collect(CloseGuideCollector(this))
}

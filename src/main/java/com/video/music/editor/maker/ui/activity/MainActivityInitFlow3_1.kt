package com.video.music.editor.maker.ui.activity

/**
 * Suspends until the flow completes, so later statements in the same coroutine wait.
 */
suspend fun MainActivity.initFlow3_1() {
    viewModel.closeGuideFlow.collect(MainActivityInitFlow3_1Collector(this))
}

package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
suspend fun MainActivity.initFlow6_1() {
    viewModel.recommendTemplatesFlow.collect(MainActivityInitFlow6_1Collector(this))
}

package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
suspend fun MainActivity.initFlow4_1() {
    viewModel.modelPicturesFlow.collect(MainActivityInitFlow4_1Collector(this))
}

package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
suspend fun MainActivity.initFlow5_1() {
    viewModel.cutoutPicturesFlow.collect(MainActivityInitFlow5_1Collector(this))
}

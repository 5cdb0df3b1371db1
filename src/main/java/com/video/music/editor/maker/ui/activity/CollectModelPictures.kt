/*
 * Sends each modelPicturesFlow emission to a ModelPicturesCollector for this activity.
 */
package com.video.music.editor.maker.ui.activity

/**
 * Suspends while collecting, so run it in its own coroutine.
 */
suspend fun MainActivity.collectModelPictures() {
    viewModel.modelPicturesFlow.collect(ModelPicturesCollector(this))
}

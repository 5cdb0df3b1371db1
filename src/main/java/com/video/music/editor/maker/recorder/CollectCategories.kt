/*
 * Reruns initAETemp on each categoriesState emission, ignoring the value, until collection ends.
 */
package com.video.music.editor.maker.recorder

private suspend fun CameraMenuFragment.collectCategories(): Unit = recorderViewModel.categoriesState.collect {
    initAETemp()
}

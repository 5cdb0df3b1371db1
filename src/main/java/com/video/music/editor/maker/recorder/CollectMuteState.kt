/*
 * Passes each viewModel.muted value to setMuted in emission order until collection ends.
 */
package com.video.music.editor.maker.recorder

private suspend fun CameraMenuFragment.collectMuteState() : Unit = viewModel.muted.collect {
    setMuted(it)
}

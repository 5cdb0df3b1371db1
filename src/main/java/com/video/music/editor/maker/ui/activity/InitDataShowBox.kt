/*
 * Shows the main activity's box from a suspend context with fixed flags.
 */
package com.video.music.editor.maker.ui.activity

private suspend fun MainActivity.initDataShowBox() {
    // The two flags are always passed as true, then false.
    showBox(true, false)
}

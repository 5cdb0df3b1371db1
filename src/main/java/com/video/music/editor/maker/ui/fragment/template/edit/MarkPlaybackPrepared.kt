/*
 * Sets the fragment's playback-prepared flag to true, doing nothing else.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

suspend fun markPlaybackPrepared(fragment: EditTemplateForBFragment) {
    fragment.setPlaybackPrepared(true)
}

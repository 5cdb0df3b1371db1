/*
 * A single shared function object that returns a new, empty StringBuilder on every call.
 */
package com.video.music.editor.maker.ui.activity

private object MusicAlbumActivityStringBuilderProvider : () -> StringBuilder {
    override operator fun invoke(): StringBuilder = StringBuilder()
}

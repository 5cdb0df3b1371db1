/*
 * Returns the activity's ViewModelStore whenever it is invoked, reading it at call time rather
 * than capturing it once.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class MusicAlbumActivityStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}

/*
 * Wraps an activity as a function returning its ViewModelStore, read from the activity on each
 * call.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class MusicAlbumViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

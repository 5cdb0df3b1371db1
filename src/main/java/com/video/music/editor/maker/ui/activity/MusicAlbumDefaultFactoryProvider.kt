/*
 * Wraps an activity as a function that returns its default ViewModel factory, read on each call.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class MusicAlbumDefaultFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

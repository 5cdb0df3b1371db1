/*
 * Exposes the activity's default ViewModelProvider.Factory as a no-argument function that reads it
 * from the activity at each call rather than at construction.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class CameraEditActivityViewModelFactoryLookup(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}

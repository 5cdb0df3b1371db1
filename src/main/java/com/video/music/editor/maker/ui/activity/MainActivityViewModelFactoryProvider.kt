/*
 * Wraps an activity as a no-argument function that returns its default ViewModel factory on
 * demand.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call, never cached here.
        return activity.defaultViewModelProviderFactory
    }
}

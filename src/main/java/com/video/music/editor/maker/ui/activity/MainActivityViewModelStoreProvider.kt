/*
 * Wraps a ComponentActivity as a no-argument function that returns that activity's ViewModelStore.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreProvider(
    val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Reads the store on every call instead of caching it.
        return activity.viewModelStore
    }
}

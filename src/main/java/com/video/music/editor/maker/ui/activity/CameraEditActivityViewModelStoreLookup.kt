/*
 * Exposes the wrapped activity's ViewModelStore as a no-argument function, reading it from the
 * activity on every call.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class CameraEditActivityViewModelStoreLookup(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

/*
 * Returns the wrapped activity's viewModelStore each time it is invoked, as a () -> ViewModelStore
 * function.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class CameraEditActivityViewModelStoreLookup2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

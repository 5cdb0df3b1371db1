/*
 * Exposes the activity's ViewModelStore through a no-argument function, deferring the lookup until
 * a caller invokes it.
 */
package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

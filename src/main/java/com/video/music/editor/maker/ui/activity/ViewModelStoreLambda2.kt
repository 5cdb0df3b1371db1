package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda2(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Read lazily on each call, giving the activity's current store. Ties the ViewModels to this
     * activity's store, so they survive configuration changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

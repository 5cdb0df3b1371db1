/*
 * A function object that returns the activity's default ViewModel factory, looked up on each
 * invoke, not at construction.
 */
package com.video.music.editor.maker.recorder

class ViewModelFactoryProducer3(
    private val activity: androidx.activity.ComponentActivity,
) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

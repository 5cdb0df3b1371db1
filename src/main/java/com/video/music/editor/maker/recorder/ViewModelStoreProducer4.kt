/*
 * A function object that returns the activity's ViewModelStore, looked up on each invoke call.
 */
package com.video.music.editor.maker.recorder

class ViewModelStoreProducer4(
    private val activity: androidx.activity.ComponentActivity,
) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore = activity.viewModelStore
}

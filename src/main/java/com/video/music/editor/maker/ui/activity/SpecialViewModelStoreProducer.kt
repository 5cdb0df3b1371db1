package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore Producer cho ComponentActivity.
 * Cung cấp ViewModelStore của Activity để ViewModel có thể được lưu trữ theo vòng đời Activity.
 */
class SpecialViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    /**
     * Trả về viewModelStore của ComponentActivity.
     */
    override fun invoke(): ViewModelStore {
        // Using the activity's store keeps the ViewModel alive across configuration changes and
        // clears it when the activity finishes.
        return activity.viewModelStore
    }
}

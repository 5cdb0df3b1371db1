package com.video.music.editor.maker.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelProvider.Factory Producer cho ComponentActivity.
 * Xử lý việc tạo Factory khởi tạo ViewModel cho Activity.
 */
class SpecialDefaultFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    /**
     * Trả về defaultViewModelProviderFactory của Activity.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Returns the activity's own factory on each call, so ViewModels are built the same way as
        // with the default activity delegate.
        return activity.defaultViewModelProviderFactory
    }
}

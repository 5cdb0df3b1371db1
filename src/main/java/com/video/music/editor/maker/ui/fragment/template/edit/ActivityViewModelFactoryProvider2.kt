/*
 * Lazily supplies the host activity's default ViewModel factory, so ViewModels shared with the
 * activity are created by it.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 从宿主 Activity 获取默认的 ViewModelProvider.Factory，用于共享 ViewModel
 */
class ActivityViewModelFactoryProvider2(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if invoked while the fragment is not attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Returns the host activity's ViewModelStore, so ViewModels resolved through it outlive this
 * fragment and are shared with other fragments of that activity.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 从宿主 Activity 获取 ViewModelStore，用于共享 ViewModel
 */
class ActivityViewModelStoreProvider1(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

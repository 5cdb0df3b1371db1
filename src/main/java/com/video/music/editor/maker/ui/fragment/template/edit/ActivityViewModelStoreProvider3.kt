/*
 * Function object yielding the host activity's ViewModelStore; requireActivity throws if the
 * fragment is not attached when invoked.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Activity级别的ViewModelStore提供者
 */
class ActivityViewModelStoreProvider3(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

/*
 * Returns the host activity's ViewModelStore when invoked, so ViewModels obtained through it are
 * shared at activity scope.
 */
package com.video.music.editor.maker.ui.fragment.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment ):Function0<ViewModelStore>{
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

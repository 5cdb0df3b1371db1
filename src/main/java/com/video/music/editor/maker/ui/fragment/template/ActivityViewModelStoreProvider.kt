/*
 * Supplies the hosting activity's ViewModelStore when invoked, so ViewModels resolved through it
 * are shared at activity scope; this needs an attached fragment.
 */
package com.video.music.editor.maker.ui.fragment.template

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels outlive the fragment;
 * requireActivity throws if unattached.
 */
package com.video.music.editor.maker.recorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier1(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}

/*
 * Hands back the activity-owned ViewModelStore on every call, so fragments share its ViewModels;
 * requireActivity throws before attachment.
 */
package com.video.music.editor.maker.recorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreSupplier3(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}

/*
 * Returns the host activity's ViewModelStore when invoked, so ViewModels a fragment requests live
 * in the activity's scope.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}

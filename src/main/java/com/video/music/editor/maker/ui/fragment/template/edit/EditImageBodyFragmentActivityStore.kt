/*
 * Returns the hosting activity's ViewModelStore on each call, so ViewModels obtained through it
 * are shared with the activity.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class EditImageBodyFragmentActivityStore(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

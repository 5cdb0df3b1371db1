/*
 * Supplies the hosting activity's default ViewModel factory on demand, so a fragment can build
 * ViewModels scoped to that activity.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class EditImageBodyFragmentActivityFactory(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

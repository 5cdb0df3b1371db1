/*
 * Supplies the host activity's default ViewModel factory on demand, so ViewModels are built at
 * activity scope; requireActivity throws if the fragment is detached.
 */
package com.video.music.editor.maker.ui.fragment.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment):Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}

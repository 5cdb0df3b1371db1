/*
 * Function object returning the host activity's default ViewModel factory, read only when invoked
 * rather than at construction.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Activity级别的ViewModelFactory提供者
 */
class ActivityViewModelFactoryProvider4(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * requireActivity throws if the fragment is detached at call time.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}

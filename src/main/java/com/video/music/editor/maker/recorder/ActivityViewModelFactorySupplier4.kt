/*
 * Looks up the attached activity's default ViewModel factory on every call, so it throws
 * IllegalStateException before the fragment attaches.
 */
package com.video.music.editor.maker.recorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactorySupplier4(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factory = fragment.requireActivity().defaultViewModelProviderFactory
        return factory
    }
}

/*
 * Exposes the host activity's default ViewModel factory to a fragment; requireActivity throws if
 * the fragment is not attached.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal val Fragment.activityDefaultViewModelProviderFactory: ViewModelProvider.Factory
    get() = requireActivity().defaultViewModelProviderFactory

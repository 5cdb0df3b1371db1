package com.video.music.editor.maker.ui.fragment.mine.minevideo

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * MineVideoFragment expects a shared ViewModel scope instead of Fragment's default scope.
 */
internal val Fragment.activityViewModelStore: ViewModelStore
    get() = requireActivity().viewModelStore

package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.musicalbum.TransitionListDialogFragment

/**
 * Supplies a fresh TransitionListDialogFragment on each call, never a cached instance.
 */
internal object TransitionFragmentProvider : () -> TransitionListDialogFragment {
    override fun invoke(): TransitionListDialogFragment {
        return TransitionListDialogFragment.newInstance()
    }
}

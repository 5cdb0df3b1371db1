package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.musicalbum.FilterListDialogFragment

/**
 * Supplies a fresh FilterListDialogFragment on each call, never a cached instance.
 */
internal object FilterFragmentProvider : () -> FilterListDialogFragment {
    override fun invoke(): FilterListDialogFragment {
        return FilterListDialogFragment.newInstance()
    }
}

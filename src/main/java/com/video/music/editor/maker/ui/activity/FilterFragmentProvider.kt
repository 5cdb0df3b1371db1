package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.musicalbum.FilterListDialogFragment

/**
 * [DeepEditActivity] 的滤镜列表弹层提供者
 *
 * Supplies a fresh FilterListDialogFragment on each call, never a cached instance.
 */
internal object FilterFragmentProvider : () -> FilterListDialogFragment {
    /**
     * Returns a new fragment on each call, so callers never share one dialog instance.
     */
    override fun invoke(): FilterListDialogFragment = FilterListDialogFragment.newInstance()
}

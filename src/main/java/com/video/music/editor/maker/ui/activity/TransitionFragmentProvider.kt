package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.ui.fragment.musicalbum.TransitionListDialogFragment

/**
 * [DeepEditActivity] 的转场列表弹层提供者
 *
 * Supplies a fresh TransitionListDialogFragment on each call, never a cached instance.
 */
internal object TransitionFragmentProvider : () -> TransitionListDialogFragment {
    /**
     * Produces a new transition list fragment on every invocation, never a cached one.
     */
    override fun invoke(): TransitionListDialogFragment = TransitionListDialogFragment.newInstance()
}

/*
 * Handles the watch-ad dialog's result: true dismisses the dialog and runs the unlock action;
 * false asks the delegate to show a video reward, with the action wrapped in RewardRetryBlock.
 */
package com.video.music.editor.maker.ui.fragment.template

import com.video.music.editor.maker.ui.fragment.template.edit.BreakWatchAdDialogFragment

internal class RewardAdResultListener(
    private val fragment: BreakWatchAdDialogFragment,
    private val block: () -> Unit,
    private val delegate: VideoTemplateDetailItemViewDelegate,
    private val holder: VideoTemplateDetailItemViewDelegate.ViewHolder
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (p1) {
            true -> {
                fragment.dismissAllowingStateLoss()
                block.invoke()
            }

            else -> {
                delegate.showVideoReward(RewardRetryBlock(block), holder)
            }
        }
    }
}

/*
 * Runs the wrapped action when invoked; passed to showVideoReward after a false dialog result.
 */
package com.video.music.editor.maker.ui.fragment.template

internal class RewardRetryBlock(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block.invoke()
    }
}

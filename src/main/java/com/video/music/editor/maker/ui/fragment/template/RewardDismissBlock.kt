/*
 * Wraps an action as a no-argument function that runs it unchanged when invoked.
 */
package com.video.music.editor.maker.ui.fragment.template

internal class RewardDismissBlock(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block.invoke()
    }
}

/*
 * Wraps a lambda in a function-typed class that runs it on each invoke.
 */
package com.video.music.editor.maker.ui.fragment.template

class BlockInvokeAction(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}

/*
 * A callback object that does nothing when invoked.
 */
package com.video.music.editor.maker.ui.activity

private object ShowResolutionAdNoOp : () -> Unit {
    override fun invoke() = Unit
}

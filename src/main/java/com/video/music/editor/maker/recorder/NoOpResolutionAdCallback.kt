/*
 * Acts as a no-argument callback whose invocation does nothing at all.
 */
package com.video.music.editor.maker.recorder

/**
 * 空回调。
 */
internal object NoOpResolutionAdCallback : () -> Unit {
    override fun invoke() = Unit
}

/*
 * A callback that does nothing, for slots that require a () -> Unit.
 */
package com.video.music.editor.maker.ui.activity

internal object ResolutionAdNoOp : () -> Unit
{
    override fun invoke()
    {
    }
}

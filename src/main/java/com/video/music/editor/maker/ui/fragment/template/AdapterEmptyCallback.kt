/*
 * A no-op callback object that returns Unit when invoked.
 */
package com.video.music.editor.maker.ui.fragment.template

internal object AdapterEmptyCallback : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Function object that runs the wrapped block each time it is invoked.
 */
package com.video.music.editor.maker.ui.fragment.template

class AdBlockAction(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}

/*
 * Shared no-op () -> Unit callback; invoking it does nothing.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

internal object EmptyInitAction: () -> Unit {

    override fun invoke() {

    }
}

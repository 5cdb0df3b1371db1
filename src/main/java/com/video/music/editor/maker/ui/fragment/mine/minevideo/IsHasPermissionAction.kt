/*
 * Callback object whose invocation simply runs the fragment's checkPermission.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

internal class IsHasPermissionAction(
    private val fragment: MineVideoFragment
): () -> Unit {
    override fun invoke() {
        fragment.checkPermission()
    }
}

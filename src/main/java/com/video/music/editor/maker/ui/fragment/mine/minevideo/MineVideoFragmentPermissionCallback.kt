/*
 * Passes a permission request result on to the fragment. When permission is granted, the stored
 * action runs. When it is denied, the fragment's permission dialog is shown with that same action.
 */
package com.video.music.editor.maker.ui.fragment.mine.minevideo

import com.blankj.utilcode.util.PermissionUtils

class MineVideoFragmentPermissionCallback(
    private val action: () -> Unit,
    private val fragment: MineVideoFragment,
) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        fragment.showPermissionDialog(action)
    }

    override fun onGranted() {
        action.invoke()
    }

}

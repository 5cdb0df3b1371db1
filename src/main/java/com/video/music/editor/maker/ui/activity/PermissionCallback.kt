package com.video.music.editor.maker.ui.activity

import com.blankj.utilcode.util.PermissionUtils

/**
 * Bridges the permission request back to the activity; the grant path only runs the supplied
 * action.
 */
class PermissionCallback(
    private val grantedAction: () -> Unit,
    private val activity: MagicPictureActivity,
) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        MagicPictureActivity.GameNewtonsJavanese(activity)
    }

    override fun onGranted() {
        // Runs the caller's action only after permission is granted.
        grantedAction()
    }
}

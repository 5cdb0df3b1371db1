package com.video.music.editor.maker.ui.activity

import com.blankj.utilcode.util.PermissionUtils

/**
 * 权限回调
 */
class PermissionCallback(
    private val callback: () -> Unit,
    private val activity: VideoTemplateDetailListActivity
) :
    PermissionUtils.SimpleCallback {

    override fun onGranted() {
        callback()
    }

    override fun onDenied() {
        // Denial hands the same callback to onPermissionDenied rather than dropping it.
        onPermissionDenied(activity, callback)
    }
}

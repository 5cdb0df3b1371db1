/*
 * Runs the given action once permission is granted; on denial, passes it to the fragment's
 * permission dialog instead.
 */
package com.video.music.editor.maker.ui.fragment.main

import com.blankj.utilcode.util.PermissionUtils

class PermissionCallback(
    private val callback: () -> Unit,
    private val fragment: TemplatesFragment,
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        fragment.showPermissionDialog(callback)
    }

    override fun onGranted() {
        callback.invoke()
    }
}

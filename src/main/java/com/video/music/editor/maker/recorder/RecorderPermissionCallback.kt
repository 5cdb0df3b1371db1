/*
 * Passes a permission request result to the activity's PermissionCallback, logging each outcome to
 * PermissionReport under the "record" tag before forwarding it.
 */
package com.video.music.editor.maker.recorder

import com.blankj.utilcode.util.PermissionUtils
import com.bribeza.video.repository.util.report.PermissionReport

class RecorderPermissionCallback(
    private val callback: RecorderActivity.PermissionCallback
) : PermissionUtils.SimpleCallback {

    override fun onDenied() {
        //Permission denied
        PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_21, "record")
        // A denial is forwarded to onRationale.
        callback.onRationale()
    }

    override fun onGranted() {
        //Permission granted
        PermissionReport.trackPermission(PermissionReport.PermissionAction.ACTION_20, "record")
        callback.onGranted()
    }
}

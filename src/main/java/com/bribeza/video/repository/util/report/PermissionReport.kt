/*
 * Builds the ud_permission_info analytics event from an action code and a permission type, leaving
 * out whichever one is unset, and hands it to ReportUtils.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object PermissionReport {
    object PermissionAction {
        const val ACTION_10 = 10
        const val ACTION_20 = 20
        const val ACTION_21 = 21
        const val ACTION_30 = 30
        const val ACTION_31 = 31
        const val ACTION_32 = 32
    }

    object PermissionType {
        const val FILE = "file"
        const val CAMERA = "camera"
        const val RECORD = "record"
    }

    // 埋点：权限行为
    fun trackPermission(
        action: Int = -1,
        type: String = ""
    ) {
        // -1 and the empty string mean "not given": trackPermission(type = CAMERA) sends only
        // permission_type, and a call with no arguments sends an empty bundle.
        val bundle = Bundle()
        if (action != -1) bundle.putInt("permission_action", action)
        if (type.isNotEmpty()) bundle.putString("permission_type", type)

        ReportUtils.logEvent(BaseApplication.appContext, "ud_permission_info", bundle)
    }
}

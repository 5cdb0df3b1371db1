/*
 * Reports popup window actions as ud_popup_windows_info through ReportUtils.logEvent, sending a
 * PopAction code as pop_action and a PopWindowType string as notification_type.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

import com.bribeza.base.app.BaseApplication

object PopWindowsInfo {

    const val TAG = "PopWindowsInfoReportUtil"

    object PopWindowType {
        const val CHECK_INTERNET = "check_internet"
        const val SUB_PAGE_CLOSE  = "sub_page_close"
        const val REMOVE_WATERMARK  = "remove_watermark"
        const val REMOVE_ADS = "remove_ads"
    }

    object PopAction {
        const val ACTION_10 = 10
        const val ACTION_20 = 20
        const val ACTION_30 = 30
    }

    /**
     * @param action 弹窗动作 枚举见: PopAction
     * @param type 枚举见: PopWindowType
     */
    fun showPopWindowsInfo(action: Int, type: String) {
        // Both values are written as given and neither is checked against the constant objects, so
        // any Int or String is logged.
        val params = Bundle()
        params.putInt("pop_action", action)
        params.putString("notification_type", type)
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_popup_windows_info",
            params
        )
    }
}

/*
 * Reports a notification interaction as the ud_notification_info event by putting the action code,
 * the caller's type string and a NotifState value into a Bundle passed to ReportUtils.logEvent.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

import com.bribeza.base.app.BaseApplication

/**
 * 通知数据
 */
object NotificationInfo {

    object NotifState {
        const val PERMANENT = "permanent"  // 是否属于Ongoing 状态
        const val FLUCTUANT = "fluctuant" // 是否属于非Ongoing 状态
    }

    object NotifAction {
        const val ACTION_10 = 10 // 点击通知
        const val ACTION_20 = 20 // 点击销毁
    }

    /**
     * @param action 通知动作 枚举见: NotifAction
     */
    fun reportNotificationInfo(action: Int, type: String, state: String ) {
        // All three keys are always set, and no value is checked against the NotifAction or
        // NotifState constants.
        val params = Bundle()
        params.putInt("notif_action", action)
        params.putString("notif_type", type)
        params.putString("notif_state", state)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_notification_info", params)
    }

}

/*
 * Logs subscription window activity as ud_subscribe_window through ReportUtils.logEvent. It sends
 * the entrance, such as a SubscribeSource value, a WindowAction code, and sub_access, which is
 * notify or none depending on HallNearbyCoercing.AsapLiteralDelegate().
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object SubscribeWindowInfo {

    fun reportSubscribeWindow(entrance: String, action: Int) {
        val params = Bundle()
        params.putString("subscribe_window_entrance", entrance)
        params.putInt("subscribe_window_action", action)
        // The call runs on every report, so sub_access reflects its result at the moment of the
        // event.
        params.putString("sub_access",
            if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_subscribe_window",
            params
        )
    }

    object WindowAction {
        //点击取消
        const val ACTION_811 = 811
        //点击确定
        const val ACTION_812 = 812
        //点击底部弹窗
        const val ACTION_810 = 810
        //切换购买方案
        const val ACTION_813 = 813

    }

    object SubscribeSource {
        const val WATER_MARK = "water_mark"
        const val DOWNLOAD = "download"
    }

}

/*
 * Logs home-page entry debug events under "debug_video_home_enter": reportEnter records the entry
 * action and how long entry took, while reportError records an error message.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * @Description 首页调试埋点工具
 */
object HomeReportUtil {
    const val TAG = "DebugHomeReportUtil"

    /**
     * - 1、首启
     * - 2、切热启回来的
     * - 3、全屏预览叉叉返回首页
     * - 4、闪屏发现异常返回首页
     * - 5、崩溃异常
     */
    object EnterAction {
        const val ENTER_ACTION_2 = 2
        const val ENTER_ACTION_3 = 3
        const val ENTER_ACTION_4 = 4
        const val ENTER_ACTION_5 = 5
    }

    fun reportEnter(enterAction: Int, enterDuration: Long) {
        val bundle = Bundle()
        // enterAction is stored as given, with no check that it is one of the EnterAction codes.
        bundle.putInt("enter_action", enterAction)
        bundle.putLong("enter_duration", enterDuration)
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "debug_video_home_enter",
            bundle
        )
    }

    fun reportError(error: String) {
        val bundle = Bundle()
        // 5 equals EnterAction.ENTER_ACTION_5, the crash case, so errors are told apart from
        // normal entries by enter_action.
        bundle.putInt("enter_action", 5)
        bundle.putString("error", error)
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "debug_video_home_enter",
            bundle
        )
    }
}

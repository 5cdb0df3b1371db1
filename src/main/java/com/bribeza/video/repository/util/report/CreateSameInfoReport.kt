/*
 * Logs the "ud_create_same_info" event with one of the Action codes as create_action; the caller
 * picks the code and reportCreateSameInfo only packages it.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object CreateSameInfoReport {

    object Action {
        internal const val CODE_10 = 10
        internal const val CODE_20 = 20
        internal const val CODE_30 = 30
        internal const val CODE_40 = 40
        internal const val CODE_50 = 50

        /**
         * 创建不了
         */
        internal const val CODE_21 = 21

        /**
         * 合成耗时
         */
        internal const val CODE_22 = 22

        /**
         * 编辑页展示
         */
        internal const val CODE_31 = 31

        /**
         * 创建成功
         */
        internal const val CODE_32 = 32
    }

    fun reportCreateSameInfo(action: Int = -1) {
        val args = Bundle()

        // -1 is both the default and the "no action" sentinel: reportCreateSameInfo() logs the
        // event with an empty Bundle, while reportCreateSameInfo(Action.CODE_32) adds
        // create_action = 32.
        if (action != -1) {
            args.putInt("create_action", action)
        }

        ReportUtils.logEvent(BaseApplication.appContext, "ud_create_same_info", args)
    }
}

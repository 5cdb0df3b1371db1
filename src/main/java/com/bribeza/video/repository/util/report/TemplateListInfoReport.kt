/*
 * Logs the "ud_tp_list_info" event. reportTemplateList sets tp_list_action on every call and adds
 * time, slide count and template id only when each differs from its sentinel default.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object TemplateListInfoReport {
    const val TAG = "UdTemplateListInfoReportUtil"

    object ListAction {
        internal const val CODE_10 = 10
        internal const val CODE_20 = 20
        internal const val CODE_30 = 30
    }

    fun reportTemplateList(action: Int, time: Long=-1L, slideCount: Int = -1, tplId: String = "-1") {
        val args = Bundle()
        args.putInt("tp_list_action", action)

        // The sentinels are -1L, -1 and "-1", so a real value equal to one of them is also
        // dropped. For example, reportTemplateList(ListAction.CODE_20, slideCount = 5) sends only
        // tp_list_action = 20 and tpl_slide_cnt = 5.
        if (time != -1L) {
            args.putLong("tpl_time", time)
        }

        if (slideCount != -1) {
            args.putInt("tpl_slide_cnt", slideCount)
        }

        if (tplId != "-1") {
            args.putString("tpl_id", tplId)
        }

        ReportUtils.logEvent(BaseApplication.appContext, "ud_tp_list_info", args)
    }
}

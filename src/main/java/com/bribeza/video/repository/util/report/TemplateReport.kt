/*
 * Builds the one analytics event for template screens. Callers pass a TplAction code plus
 * whichever ids, loading time and entrance apply, and reportTemplate leaves out the fields still
 * at their default markers. It adds the current network type and a tpl_access value, then logs the
 * bundle as UD_TEMPLATE_INFO through ReportUtils. LabelName holds label strings callers may pass,
 * and no state is kept, so calls from different screens do not affect each other.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.NetworkUtils.NetworkType.*
import com.bribeza.base.app.BaseApplication

/**
 * 各个模版内部的打点
 * 包括模版列表,模版推荐,按分类检索进来的模版
 */
object TemplateReport {
    /**
     * Codes are sent as tpl_action; the numeric value, not the constant name, is what lands in the
     * data.
     */
    object TplAction{
        const val ACTION_100:Int = 100
        const val ACTION_110:Int = 110
        const val ACTION_120:Int = 120
        const val ACTION_121:Int = 121
        const val ACTION_122:Int = 122
        const val ACTION_123:Int = 123
        const val ACTION_124:Int = 124
        const val ACTION_125:Int = 125
        const val ACTION_126:Int = 126
        const val ACTION_130:Int = 130
        const val ACTION_131:Int = 131
        const val ACTION_132:Int = 132
        const val ACTION_133:Int = 133
        const val ACTION_140:Int = 140
        const val ACTION_141:Int = 141
        const val ACTION_142:Int = 142
        const val ACTION_150:Int = 150
        const val ACTION_160:Int = 160
        const val ACTION_170:Int = 170
    }

    /**
     * tpl_label_name
     */
    object LabelName{
        /**
         * Values for a tpl_label_name parameter; reportTemplate accepts labelName but never puts
         * it into the bundle.
         */
        const val MAIN:String = "main"
        const val EXHIBITION:String = "exhibition"
        const val CATEGORY:String = "category"
        const val TAG:String = "tag"
    }

    /**
     * 曝光与点击事件
     */
    fun reportTemplate(
        action: Int, tplTagId: String = "-1", tplId: String = "-1", loadingDuration: Long = -1L, labelName: String = "normal",
        tplEntrance: String = ""
    ) {
        // Defaults act as "absent" markers: "-1" for ids, -1L for duration and "" for entrance,
        // and such fields are left out of the bundle.
        val bundle = Bundle()
        // Every template event shares one event name, so this code is the only field that tells
        // them apart, and it is always present.
        bundle.putInt("tpl_action", action)
        if (tplTagId != "-1") {
            bundle.putString("tpl_tag_id", tplTagId)
        }

        if (tplId != "-1") {
            bundle.putString("tpl_id", tplId)
        }

        // A real duration of -1 ms is indistinguishable from "not given" and is dropped.
        if (loadingDuration != -1L) {
            bundle.putLong("tpl_loading_duration", loadingDuration)
        }

        if (tplEntrance.isNotEmpty()) {
            bundle.putString("tpl_entrance", tplEntrance)
        }

        // Network type maps to 1 none, 2 wifi, 3 2G, 4 3G, 5 4G, 6 5G; any other type, including
        // unknown, becomes 0.
        val netStatus = when (NetworkUtils.getNetworkType()) {
            NETWORK_NO -> 1
            NETWORK_WIFI -> 2
            NETWORK_2G -> 3
            NETWORK_3G -> 4
            NETWORK_4G -> 5
            NETWORK_5G -> 6
            else -> 0
        }

        bundle.putInt("net_status", netStatus)
        // Uses the key tpl_access here, while the story events use story_access for the same flag.
        bundle.putString("tpl_access",if (com.bribeza.video.repository.data.cache.HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")

        // e.g. reportTemplate(TplAction.ACTION_110, tplId = "42") sends tpl_action 110, tpl_id
        // "42", net_status and tpl_access, with no tag id, duration or entrance.
        ReportUtils.logEvent(BaseApplication.appContext,ReportEvents.UD_TEMPLATE_INFO, bundle)
    }
}

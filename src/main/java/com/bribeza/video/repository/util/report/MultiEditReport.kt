/*
 * Logs multi-image editing events. `report` builds a Bundle from an optional action code and an
 * entrance label and logs it as "ud_multi_edit_info" through `ReportUtils`. `MultiEditCode` lists
 * the action values.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * Description:多图编辑埋点上报
 * */
object MultiEditReport {


    /**
     * 多图Result页面埋点上报
     * @param action    事件Code，为-1时不上报
     * @param entrance  从哪里进入多图合成，eg:my_story
     * */
    fun report(
        action: Int = -1,
        entrance: String = "my_story"
    ) {
        val bundle = Bundle().apply {
            // The default action of -1 means no `edit_action` key, so a call with no arguments
            // sends only `edit_entrance` = "my_story".
            if (action != -1) {
                putInt("edit_action", action)
            }
            // `edit_entrance` is always written, even when the caller passes an empty string.
            putString("edit_entrance", entrance)
        }
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_multi_edit_info",
            bundle
        )

    }

    /**
     * 编辑页面埋点上报code
     * */
    object MultiEditCode {
        const val CODE_10 = 10
        const val CODE_20 = 20
        const val CODE_30 = 30
        const val CODE_31 = 31
        const val CODE_32 = 32
        const val CODE_33 = 33
        const val CODE_34 = 34
        const val CODE_40 = 40
        const val CODE_41 = 41
        const val CODE_50 = 50
        const val CODE_60 = 60
        const val CODE_61 = 61
        const val CODE_70 = 70
        const val CODE_101 = 101
        const val CODE_102 = 102
        const val CODE_103 = 103
        const val CODE_110 = 110
        const val CODE_111 = 111
        const val CODE_200 = 200
        const val CODE_201 = 201
        const val CODE_202 = 202
        const val CODE_203 = 203
        const val CODE_204 = 204
    }
}

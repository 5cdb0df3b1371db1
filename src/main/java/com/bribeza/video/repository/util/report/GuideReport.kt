/*
 * Holds guide type codes and guide action codes, plus reportGuide, which writes the given type and
 * action into a new Bundle under ud_guide_type and ud_guide_action.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

object GuideReport {
    const val TAG = "GuideReportUtils"

    object GuideType {
        internal const val CODE_0 = 0
        internal const val CODE_1 = 1
        /**
         * 试用新功能
         */
        internal const val CODE_2 = 2
    }

    object GuideAction {
        internal const val CODE_10 = 10

        internal const val CODE_11 = 11
        
        internal const val CODE_12 = 12
    }

    /**
     * 新手引导-删除
     */
    fun reportGuide(type: Int, action: Int) {
        val args = Bundle()
        args.putInt("ud_guide_type", type)
        args.putInt("ud_guide_action", action)
    }
}

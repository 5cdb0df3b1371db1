/*
 * Builds settings events that are all logged under one name, "ud_set_info". reportSetInfo and
 * reportDefaultSetInfo send a set_action code and a set_access string. reportResolution sends
 * open_source and resolution fields under the same event name but without set_action or
 * set_access, so the keys present are what tell the two kinds apart.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object SettingReport {
    /**
     *实现UD进入设置打点规范
     */
    object SetAction {

        internal const val CODE_710 = 710

        internal const val CODE_711 = 711

        internal const val CODE_712 = 712

        internal const val CODE_713 = 713

        internal const val CODE_714 = 714

        internal const val CODE_715 = 715

        internal const val CODE_716 = 716

        internal const val CODE_717 = 717

        internal const val CODE_718 = 718

        internal const val CODE_719 = 719
    }

    object Mode {

        internal const val CODE_10 = 10

        internal const val CODE_20 = 20

        internal const val CODE_30 = 30

        internal const val CODE_40 = 40

        internal const val CODE_50 = 50

        internal const val CODE_60 = 60
    }

    object Stage {

        internal const val CODE_10 = 10

        internal const val CODE_20 = 20

        internal const val CODE_30 = 30
    }

    object Choice {

        internal const val CODE_0 = 0

        internal const val CODE_1 = 1

        internal const val CODE_2 = 2
    }

    /**
     * set_access is read from the cached notify flag at call time, so it reflects the current notification
     * state rather than the state when the action began.
     */
    fun reportSetInfo(action: Int) {

        val args = Bundle()

        args.putInt("set_action", action)

        // set_access is "notify" when HallNearbyCoercing.AsapLiteralDelegate() returns true and
        // "none" otherwise; reportDefaultSetInfo computes it the same way.
        args.putString("set_access", if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")

        ReportUtils.logEvent(BaseApplication.appContext, "ud_set_info", args)
    }

    /**
     *实现UD默认进入设置打点规范
     */
    fun reportDefaultSetInfo() {

        val args = Bundle()

        // Behaves as reportSetInfo(SetAction.CODE_710) would; the two bodies differ only in this
        // fixed code.
        args.putInt("set_action", SetAction.CODE_710)

        args.putString("set_access", if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none")

        ReportUtils.logEvent(BaseApplication.appContext, "ud_set_info", args)

    }

    /**
     *分辨率上报
     */
    fun reportResolution(openSource: Int, selectAction:Int = -1, resolutionValue: Int) {
        val args = Bundle()

        args.putInt("open_source", openSource)

        // selectAction defaults to -1, which omits ud_resolution_select_action. resolutionValue
        // comes after it and has no default, so a call that skips selectAction must name it, e.g.
        // reportResolution(1, resolutionValue = 720), which sends only open_source and
        // ud_resolution_value.
        if(selectAction != -1){
            args.putInt("ud_resolution_select_action", selectAction)
        }

        args.putInt("ud_resolution_value", resolutionValue)

        ReportUtils.logEvent(BaseApplication.appContext, "ud_set_info", args)
    }
}

/*
 * Builds the ud_preview_info event for the preview page from an action code, an entrance, a
 * template id and VIP state, plus an optional duration, label and page type, then logs it through
 * ReportUtils. Optional values are dropped when they equal their default sentinel, except the
 * label, which falls back to normal.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object PreviewReport {
    object PreviewAction {
        const val ACTION_226 = 226
        const val ACTION_227 = 227
        const val ACTION_224 = 224
        const val ACTION_241 = 241
        const val ACTION_223 = 223
        const val ACTION_225 = 225
        const val ACTION_242 = 242
        const val ACTION_222 = 222
        const val ACTION_210 = 210
        const val ACTION_244 = 244
        const val ACTION_220 = 220
        const val ACTION_240 = 240
        const val ACTION_221 = 221
    }

    object Entrance {
        const val MAIN = "main"
        const val RECOMMEND = "recommend"
        const val FAVORITE = "favorite"
        const val FCM = "fcm"
    }

    // 埋点：预览页耗时
    fun trackPreview(
        action: Int,
        entrance: String,
        tplId: String,
        duration: Long = -1L,
        isVip: Boolean,
        labelName: String = "normal",
        previewPageType: String = "-1"
    ) {
        val bundle = Bundle()
        bundle.putString("prev_entrance", entrance)
        bundle.putInt("prev_action", action)
        // -1 is the no-duration sentinel, so passing -1 explicitly also leaves prev_duration out.
        if (duration != -1L) bundle.putLong("prev_duration", duration)
        bundle.putString("tpl_state_vip", if (isVip) "member" else "nonmember")
        //标签为空则打normal
        if (labelName.isNotEmpty()) {
            bundle.putString("tpl_label", labelName)
        } else {
            bundle.putString("tpl_label", "normal")
        }
        // Marks whether the preview was reached through the notify path, based on the cached notify flag's
        // current state at logging time.
        val preview_access = if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none"
        bundle.putString("preview_access", preview_access)

        bundle.putString("tpl_id", tplId)
        // Example: trackPreview(ACTION_220, MAIN, "t1", isVip = true) sends prev_entrance,
        // prev_action, tpl_state_vip=member, tpl_label=normal, preview_access and tpl_id, but
        // neither prev_duration nor preview_page_type.
        if (previewPageType != "-1") {
            bundle.putString("preview_page_type", previewPageType)
        }

        ReportUtils.logEvent(BaseApplication.appContext, "ud_preview_info", bundle)
    }
}

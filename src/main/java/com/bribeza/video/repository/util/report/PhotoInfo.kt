/*
 * Builds the ud_photo_info event for photo and template actions. reportPhotoInfo fills a Bundle
 * with the action, entrance, template state and id, and a member or nonmember flag. It adds the
 * optional counts and duration, plus a photo_access value taken from
 * HallNearbyCoercing.AsapLiteralDelegate(), then logs the Bundle through ReportUtils. The nested
 * objects hold the codes that callers pass for the action, template state and entrance.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

object PhotoInfo {

    fun reportPhotoInfo(
        action: Int,
        entrance: String,
        state: String,
        tpl_id: String,
        photoAmount: Int? = -1,
        exampleAmount: Int? = -1,
        amountLimit: Int? = -1,
        duration: Long? = -1,
        isPro: Boolean
        ) {
        val params = Bundle()
        // Anything thrown while the bundle is being filled is swallowed, and the event is still
        // logged with the keys set so far. For example, passing null for photoAmount gets past the
        // -1 check, !! throws, and the later keys are then missing.
        runCatching {
            params.putInt("photo_action", action)
            params.putString("photo_entrance", entrance)
            params.putString("tpl_state", state)
            params.putString("tpl_id", tpl_id)
            params.putString("tpl_state_vip", if (isPro) "member" else "nonmember")
            // -1, the default, marks an absent value, so the key is left out.
            if (photoAmount != -1) {
                params.putInt("photo_amount", photoAmount!!)
            }
            if (exampleAmount != -1) {
                params.putInt("photo_example_amount", exampleAmount!!)
            }
            if (amountLimit != -1) {
                params.putInt("photo_amount_limit", amountLimit!!)
            }
            if (duration != -1L) {
                params.putLong("photo_duration", duration!!)
            }
            params.putString("photo_access",
                if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none"
            )
        }
        ReportUtils.logEvent(BaseApplication.appContext,"ud_photo_info",params)
    }

    object PhotoAction {
        const val ACTION_410 = 410
        const val ACTION_411 = 411
        const val ACTION_412 = 412
        const val ACTION_420 = 420
        const val ACTION_430 = 430
        const val ACTION_431 = 431
        const val ACTION_440 = 440
        const val ACTION_441 = 441
    }

    /***模板类型**/
    object TemplateState {
        const val SPECIAL = "special"
        const val NORMAL = "normal"
    }

    /** 入口**/
    object Entrance {
        const val RECOMMEND = "recommend"
        const val RECOMMEND_CARD = "recommend_card"
        const val FAVORITE = "favorite"
        const val PREVIEW = "preview"
        const val CREATE_THE_SAME = "create_the_same"
        const val CREATE_ONE_MORE = "create_one_more"
    }

}

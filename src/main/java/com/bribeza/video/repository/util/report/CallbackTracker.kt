/*
 * Sends funnel events to Adjust. trackCallback puts an Events name and an optional entrance into
 * an ordered map, turns it into JSON with Gson, and URL-encodes it as UTF-8. The result is
 * attached, together with the fixed event name "funnel", as callback parameters of an AdjustEvent
 * built from APP_TOKEN, which is then passed to Adjust.trackEvent.
 */
package com.bribeza.video.repository.util.report

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.GsonUtils

import java.net.URLEncoder
import java.util.LinkedHashMap

/**
 *@Description 回调Adjust的类
 */
object CallbackTracker {

    /****Adjust**/
    const val APP_TOKEN = "ADJUST_EVENT_TOKEN"

    const val FUNNEL = "funnel"

    val TAG = CallbackTracker::class.java.simpleName

    /**
     * 回调
     */
    fun trackCallback(callbackEvent: String, callbackEntrance: String? = null) {

        val adjustEvent = AdjustEvent(APP_TOKEN)
        // LinkedHashMap keeps insertion order, so the JSON lists callback_event before
        // callback_entrance; e.g. ("app_open", null) yields {"callback_event":"app_open"}.
        val event = LinkedHashMap<String, String>()
        event["callback_event"] = callbackEvent
        if (callbackEntrance != null) {
            event["callback_entrance"] = callbackEntrance
        }

        adjustEvent.addCallbackParameter("callback_event_name", "funnel")
        // The JSON is URL-encoded, so braces, quotes and colons travel as percent escapes inside
        // the parameter; e.g. { becomes %7B.
        adjustEvent.addCallbackParameter(
            "callback_event_params",
            URLEncoder.encode(GsonUtils.toJson(event), "UTF-8")
        )

        Adjust.trackEvent(adjustEvent)

    }


    /**
     * 回调事件
     */
    object Events {
        const val APP_OPEN = "app_open"
        const val NO_SUBSCRIBE = "no_subscribe"

        const val SHOW_NEWUSER_DIALOG = "show_newuser_dialog"
        const val CLICK_NEWUSER_BTN = "click_newuser_btn"
        const val PAID_NEWUSER = "paid_newuser"

        const val SHOW_EVENT_DIALOG = "show_event_dialog"
        const val CLICK_EVENT_BTN = "click_event_btn"
        const val PAID_EVENT = "paid_event"

        const val CLICK_RANDOM_DISCOUNT_BTN  = "click_random_discount_btn"
        const val SHOW_RANDOM_DISCOUNT_DIALOG = "show_random_discount_dialog"
        const val PAID_RANDOM_DISCOUNT = "paid_random_discount"
    }

}

/*
 * Sends funnel-step events to Adjust only. reportFunnel wraps a step name and an optional entrance
 * into a JSON object, URL-encodes it as UTF-8, and attaches it to an Adjust event. The Adjust
 * token is looked up under "funnel" in ReportParams.params. Callers pick the step name from the
 * FunnelEvent constants.
 */
package com.bribeza.iap.report

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.GsonUtils
import java.net.URLEncoder
import java.util.LinkedHashMap

object FunnelReporter {

    object FunnelEvent {
        const val APP_OPEN = "app_open"
        const val SHOW_DEFAULT_DIALOG = "show_default_dialog"
        const val CLICK_DEFAULT_BTN = "click_default_btn"
        const val SHOW_RANDOM_DISCOUNT_DIALOG = "show_random_discount_dialog"
        const val CLICK_RANDOM_DISCOUNT_BTN = "click_random_discount_btn"
        const val SHOW_NEWUSER_DIALOG = "show_newuser_dialog"
        const val CLICK_NEWUSER_BTN = "click_newuser_btn"
        const val SHOW_EVENT_DIALOG = "show_event_dialog"
        const val CLICK_EVENT_BTN = "click_event_btn"
        const val PAID_DEFAULT = "paid_default"
        const val PAID_RANDOM_DISCOUNT = "paid_random_discount"
        const val PAID_NEWUSER = "paid_newuser"
        const val PAID_EVENT = "paid_event"
        const val NO_SUBSCRIBE = "no_subscribe"
    }

    fun reportFunnel(callbackEvent: String, entrance: String? = null) {
        if (com.bribeza.iap.IapConfig.testMode) {
            "eventName:funnel,adjustToken:${ReportParams.params.get("funnel") as String? ?: ""},callback_event:$callbackEvent,callback_entrance:$entrance"
        }
        // LinkedHashMap keeps insertion order, so callback_event always comes before
        // callback_entrance in the serialized JSON.
        val params = LinkedHashMap<String, Any>()
        // 自定义 adjustToken
        val adjustEvent = AdjustEvent(ReportParams.params.get("funnel") as String? ?: "")
        // 自定义参数 callback params, entrance 为空，不需上报
        params["callback_event"] = callbackEvent
        // A null entrance leaves the key out instead of sending null; app_open with no entrance
        // gives {"callback_event":"app_open"} before encoding.
        if (entrance != null) {
            params["callback_entrance"] = entrance
        }
        // 自定义参数 callback event name, callback params
        adjustEvent.addCallbackParameter("callback_event_name", "funnel")
        adjustEvent.addCallbackParameter("callback_event_params", URLEncoder.encode(GsonUtils.toJson(params), "UTF-8"))
        // A missing or null "funnel" entry gives an empty token, and this method still passes that
        // event to Adjust; nothing is sent to Firebase here.
        Adjust.trackEvent(adjustEvent)
    }


}

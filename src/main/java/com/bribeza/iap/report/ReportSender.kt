/*
 * Central sender for report events. send logs a Bundle to Firebase Analytics first and then to
 * Adjust, so Firebase still receives the event when Adjust is skipped for an empty token.
 * trackAdjust copies the Bundle's non-null values into an ordered map and serializes it to JSON.
 * It then URL-encodes that as UTF-8 and attaches it, with the event name, as two callback
 * parameters.
 */
package com.bribeza.iap.report

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.URLEncoder
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

/**
 * 事件状态上报统一处理
 * - adjust 上报
 * - Firebase 上报
 */
object ReportSender {

    const val REPORT_TAG = "yolo_iap_report"

    /**
     * 上报event 到adjust平台
     *
     * @param adjustToken 传空，数据不会过去
     */
    @JvmStatic
    fun trackAdjust(eventName: String, params: Bundle, adjustToken: String) {
        // An empty token returns before any Adjust work; by then send has already logged the event
        // to Firebase.
        if (adjustToken.isEmpty()) {
            "$eventName adjustToken is empty,please check!"
            return
        }

        // Exceptions from JSON conversion, encoding or Adjust are printed and swallowed, so a
        // failed Adjust report never reaches the caller.
        try {
            val map = LinkedHashMap<String, Any>()
            val adjustEvent = AdjustEvent(adjustToken)
            for (key in params.keySet()) {
                val value = params.get(key)
                // Null values are dropped, so a key stored as null reaches Firebase but is absent
                // from the Adjust JSON.
                if (value != null) {
                    map[key] = value
                }
            }
            // 自定义参数 callback event name, callback params
            adjustEvent.addCallbackParameter("callback_event_name", eventName)
            // 转码urlEncode
            val callback_event_params = URLEncoder.encode(GsonUtils.toJson(map), "UTF-8")
            adjustEvent.addCallbackParameter(
                "callback_event_params",
                callback_event_params
            )
            Adjust.trackEvent(adjustEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报event 到firebase 平台
     */
    @JvmStatic
    fun logFirebase(mContext: Context, eventName: String, params: Bundle) {
        // This call is not wrapped in try/catch: an exception here propagates out of send, and
        // trackAdjust is then never reached.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.logEvent(eventName,params)
    }


    fun send(mContext: Context, eventName: String, params: Bundle, adjustToken: String) {
        if (com.bribeza.iap.IapConfig.testMode) {
            "eventName:$eventName,adjustToken:$adjustToken,params:$params"
        }
        logFirebase(mContext, eventName, params)
        trackAdjust(eventName, params, adjustToken)
    }
}

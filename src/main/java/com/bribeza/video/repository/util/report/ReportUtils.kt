/*
 * Sends analytics events to Firebase Analytics and mirrors each one to Adjust, and offers helpers
 * that convert between Bundle and Map and shorten strings. logEvent passes the same bundle to
 * Firebase and then to trackAdjustEvent. trackAdjustEvent picks an Adjust token by event name and
 * attaches the name, and the bundle as URL-encoded JSON, as callback parameters.
 */
package com.bribeza.video.repository.util.report

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.LazilyParsedNumber
import java.io.Serializable
import java.net.URLEncoder

object ReportUtils {
    const val TAG = "ReportUtils"

    fun logEvent(context: Context, eventName: String, params: Bundle) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent(eventName, params)
        trackAdjustEvent(eventName, params)
    }

    fun bundleToMap(bundle: Bundle): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val ks = bundle.keySet()
        val iterator = ks.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            bundle.get(key)?.let {
                map[key] = it
            }
        }
        return map
    }

    fun trackAdjustEvent(event: String, params: Bundle) {
        // Any exception while building or tracking the Adjust event is caught and dropped, so
        // logEvent still returns after the Firebase call.
        try {
            // Unlisted event names share the else token, so Adjust tells them apart only by the
            // callback_event_name parameter.
            val token = when (event) {
                "uac_show_edit_success_4" -> "wp3zc1"
                "uac_click_template_use_4" -> "guomac"
                "uac_reward_end_1" -> "obamgy"
                "uac_reward_display_2" -> "cwi0rp"
                "uac_reward_display_1" -> "i11pf8"
                "uac_remove_watermark_2" -> "dxi5zw"
                "uac_remove_watermark_1" -> "59014d"
                "funnel" -> "5hgdhg"
                "uac_click_music_1" -> "8wmbwb"
                "uac_enter_result_2" -> "y73xgs"
                else -> "ms87j4"
            }
            val adjustEvent = AdjustEvent(token)
            val map = mutableMapOf<String, Any>()
            val ks = params.keySet()
            val iterator = ks.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Keys with a null value are skipped and so are absent from the JSON; bundleToMap
                // does the same.
                params.get(key)?.let {
                    map[key] = it
                }
            }
            adjustEvent.addCallbackParameter("callback_event_name", event)
            adjustEvent.addCallbackParameter(
                "callback_event_params",
                URLEncoder.encode(GsonUtils.toJson(map), "UTF-8")
            )
            Adjust.trackEvent(adjustEvent)
        } catch (e: Exception) {
        }
    }

    fun mapToBundle(map: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        map.forEach {
            val key = it.key
            // Branch order matters: Int, Long, Float, Double and LazilyParsedNumber are also
            // Serializable, so they must match before the Serializable branch; null and unmatched
            // values are skipped.
            when (val value = it.value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is String -> bundle.putString(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is LazilyParsedNumber -> {
                    // A Gson number is stored as an Int when it converts, otherwise as a Long; if
                    // both throw, the key is left out.
                    try {
                        bundle.putInt(key, value.toInt())
                    } catch (e: Exception) {
                        runCatching {
                            bundle.putLong(key, value.toLong())
                        }
                    }
                }
                is Serializable -> bundle.putSerializable(key, value)
                else -> {
                }
            }
        }
        return bundle
    }


    fun truncate(params: String?): String {
        if (params == null) {
            return ""
        }
        // Keeps at most the first 100 characters: a 150-character string returns its first 100,
        // and null returns an empty string.
        return if (params.length > 100) {
            params.substring(0, 100)
        } else params
    }


}

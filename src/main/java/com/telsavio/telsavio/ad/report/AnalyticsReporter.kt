/*
 * Hands an event name and an optional parameter Bundle to the FirebaseAnalytics instance for the
 * given context, keeping no state.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the ad events to analytics.
 */
object AnalyticsReporter {
    @JvmStatic
    fun logEvent(context: Context, eventName: String, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }
}

/*
 * Sends install-retention milestones. reportRetention turns the stored install time and the
 * current time into UTC+8 day starts through startOfDayGmt8 and counts the whole days between
 * them. For the five milestone counts it passes a Firebase event name and an Adjust token to
 * logRetentionEvent, which logs both. The object holds no state, so every call reads the clock and
 * the install time afresh.
 */
package com.bribeza.video.repository.util.report

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.bribeza.base.app.BaseApplication
import java.util.Calendar
import java.util.TimeZone

object RetentionReport {
    /**
     * Midnight of the given instant in UTC+8, regardless of device time zone; e.g. 20:00 UTC on
     * day N becomes 00:00 UTC+8 on day N+1.
     */
    fun startOfDayGmt8(time: Long): Calendar {
        val calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
        calendar1.timeInMillis = time
        calendar1[Calendar.HOUR_OF_DAY] = 0
        calendar1[Calendar.MINUTE] = 0
        calendar1[Calendar.SECOND] = 0
        calendar1[Calendar.MILLISECOND] = 0
        return calendar1
    }

    /**
     * Day counts 1, 2, 6, 13 and 29 pick the 1D, 3D, 7D, 14D and 30D events; e.g. installing at
     * 10:00 UTC+8 on the 1st and calling at any hour of the 7th (UTC+8) gives 6 and the 7D event.
     */
    fun reportRetention() {
        val installStartOfDay = startOfDayGmt8(com.bribeza.video.repository.data.cache.UsageCounters.getAppInstallTime())
        val currentStartOfDay = startOfDayGmt8(System.currentTimeMillis())
        // Both ends are UTC+8 midnights, so the difference is a whole number of days; e.g.
        // installing at 23:00 and opening at 01:00 the next UTC+8 day gives 1.
        val diffDays: Long = (currentStartOfDay.timeInMillis - installStartOfDay.timeInMillis) / (24 * 60 * 60 * 1000)
        // Fires on every call that falls on a matching day, so repeated calls on the same day
        // repeat the event; other day counts, including 0 and negatives, send nothing.
        when(diffDays) {
            1L -> {
                logRetentionEvent(ReportEvents.UAC_RETENTION_1D, "q39rm4")
            }
            2L -> logRetentionEvent(ReportEvents.UAC_RETENTION_3D, "pvp4g3")
            6L -> logRetentionEvent(ReportEvents.UAC_RETENTION_7D, "wex275")
            13L -> logRetentionEvent(ReportEvents.UAC_RETENTION_14D, "yrwwtn")
            29L -> logRetentionEvent(ReportEvents.UAC_RETENTION_30D, "qxhqhm")
        }
    }

    /**
     * Each retention milestone goes to both Firebase, by event name with no parameters, and
     * Adjust, by event token.
     */
    fun logRetentionEvent(firebaseEvent: String, adjustEventToken: String) {
        val firebase = FirebaseAnalytics.getInstance(BaseApplication.appContext)
        firebase.logEvent(firebaseEvent, null)
        // The event carries only the token, with no revenue or parameters attached.
        val event = AdjustEvent(adjustEventToken)
        Adjust.trackEvent(event)
    }
}

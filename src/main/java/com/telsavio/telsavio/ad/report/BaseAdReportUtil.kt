/*
 * Forwards ad events and AdMob revenue to Adjust through static calls that share two mutable token
 * fields. The event senders read their token on every call, so a token set later applies from the
 * next call on, while the revenue sender needs no token.
 */
package com.telsavio.telsavio.ad.report

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.ads.AdValue

/**
 * Sends the ad reports to Adjust. The event tokens are set by the app; an empty token sends no event.
 */
open class BaseAdReportUtil {
    companion object {
        /** Firebase keeps at most 100 characters of a string parameter. */
        private const val MAX_PARAM_LENGTH = 100

        @JvmField
        var adActionEventToken: String = ""

        @JvmField
        var interstitialDisplay5EventToken: String = ""

        @JvmStatic
        fun getStringByLength(value: String?): String {
            if (value == null) return ""
            // For example, a 150-character value returns its first 100 characters, and a value of
            // exactly 100 is returned unchanged.
            return if (value.length > MAX_PARAM_LENGTH) value.substring(0, MAX_PARAM_LENGTH) else value
        }

        @JvmStatic
        fun reportAdActionToAdjust(params: String) {
            if (adActionEventToken.isEmpty()) return
            val event = AdjustEvent(adActionEventToken)
            // The whole encoded string travels as one callback parameter named params.
            event.addCallbackParameter("params", params)
            Adjust.trackEvent(event)
        }

        @JvmStatic
        fun reportAdInterstitialDisplay5ToAdjust() {
            if (interstitialDisplay5EventToken.isEmpty()) return
            Adjust.trackEvent(AdjustEvent(interstitialDisplay5EventToken))
        }

        /** Reports one paid AdMob impression as ad revenue, in whole US dollars. */
        @JvmStatic
        fun reportAdmobLTVToAdjust(context: Context, adValue: AdValue, params: String) {
            val revenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB)
            // The currency is always USD; adValue's own currency code is not read.
            revenue.setRevenue(adValue.valueMicros / 1000000.0, "USD")
            revenue.addCallbackParameter("params", params)
            Adjust.trackAdRevenue(revenue)
        }
    }
}

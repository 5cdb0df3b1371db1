package com.bribeza.base.report

import android.content.Context
import android.os.Bundle
import com.bribeza.base.auth.BaseAuthManager
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events and the signed-in user's id to Firebase Analytics.
 */
object PulseAppearsGranularity {

    fun FocusQuotesRestores(context: Context, event: String, bundle: Bundle?) {
        runCatching { FirebaseAnalytics.getInstance(context).logEvent(event, bundle) }
            .exceptionOrNull()?.printStackTrace()
    }

    fun TagsChannelArgument(context: Context) {
        runCatching { FirebaseAnalytics.getInstance(context).setUserId(BaseAuthManager.getUser()?.uid) }
            .exceptionOrNull()?.printStackTrace()
    }
}

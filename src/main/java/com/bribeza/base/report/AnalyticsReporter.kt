package com.bribeza.base.report

import android.content.Context
import android.os.Bundle
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.installl.bean.InstallInfoBean
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events and the signed-in user's id to Firebase Analytics.
 */
object AnalyticsReporter {

    fun logEvent(context: Context, event: String, bundle: Bundle?) {
        runCatching { FirebaseAnalytics.getInstance(context).logEvent(event, bundle) }
            .exceptionOrNull()?.printStackTrace()
    }

    /** Reports the app's first launch (LaunchCounter.notifyFirstLaunch). */
    @JvmStatic
    fun reportFirstOpen(context: Context) {
        logEvent(context, "app_first_open", null)
    }

    /** Sets the install channel as user properties. */
    @JvmStatic
    fun setInstallChannel(context: Context, info: InstallInfoBean) {
        runCatching {
            FirebaseAnalytics.getInstance(context).setUserProperty("utm_source", info.utmSource)
            FirebaseAnalytics.getInstance(context).setUserProperty("cnl", info.cnl)
        }.exceptionOrNull()?.printStackTrace()
    }

    fun setUserId(context: Context) {
        runCatching { FirebaseAnalytics.getInstance(context).setUserId(BaseAuthManager.getUser()?.uid) }
            .exceptionOrNull()?.printStackTrace()
    }
}

package com.bribeza.base.report

import android.content.Context
import android.os.Bundle
import com.bribeza.base.installl.InstallInfoCallback
import com.bribeza.base.installl.bean.InstallInfoBean
import com.bribeza.cache.storage.CacheKeys
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.data.request.InstallCallRequest
import com.bribeza.repository.data.source.repository.YoloRepository
import com.bribeza.repository.http.util.JavaKotlinUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Reports the install-tracking steps to Firebase Analytics and sends the chosen install channel to
 * the server once.
 */
object InstallReporter {

    @JvmStatic
    fun reportReferrerStart(context: Context) = step(context, "install_referrer_start")

    @JvmStatic
    fun reportAdjustStart(context: Context) = step(context, "install_adjust_start")

    @JvmStatic
    fun reportAdjustOrganic(context: Context) = step(context, "install_adjust_organic")

    @JvmStatic
    fun reportAdjustNonOrganic(context: Context) = step(context, "install_adjust_non_organic")

    @JvmStatic
    fun reportInstallInfoApply(context: Context) = step(context, "install_info_apply")

    /** Reports the install info; InstallTracker.reportInstall skips it once this is stored. */
    @JvmStatic
    fun reportInstallInfo(context: Context, info: InstallInfoBean) {
        AnalyticsReporter.logEvent(context, "install_info", channel(info.utmSource, info.cnl, info.infoSource))
        YoloCache.put(CacheKeys.REPORT_INSTALL_INFO_SUCCESSFUL, true)
    }

    @JvmStatic
    fun reportInstallCallSend(context: Context, params: InstallCallRequest, callback: InstallInfoCallback?) {
        AnalyticsReporter.logEvent(context, "install_call_send",
            channel(params.utmSource, params.cnl, params.mInfoSource))
    }

    /** Posts the install channel; after a reply the install step is not run again. */
    @JvmStatic
    fun sendInstallCall(params: InstallCallRequest, callback: InstallInfoCallback?) {
        JavaKotlinUtils.scope.launch {
            YoloRepository.getDefaultInstance().firstOpen(params)
                .catch { it.printStackTrace() }
                .collect { YoloCache.put(CacheKeys.REPORT_INSTALL_CALL_SUCCESSFUL, true) }
        }
    }

    private fun step(context: Context, event: String) = AnalyticsReporter.logEvent(context, event, null)

    private fun channel(utmSource: String?, cnl: String?, infoSource: String?) = Bundle().apply {
        putString("utm_source", utmSource)
        putString("cnl", cnl)
        putString("info_source", infoSource)
    }
}

/*
 * Sends request failures to analytics as request_manager_crash events. handleResult picks the
 * case: a thrown failure goes to reportCrashWithError, and an HttpResult with a non-zero code goes
 * to reportCrash as JSON. Every value passes through truncateForLog before entering the Bundle.
 */
package com.bribeza.repository.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.report.AnalyticsReporter
import com.bribeza.repository.http.model.common.HttpResult
import okhttp3.Request

/**
 * Description: 网络相关日志上报
 */
object RequestReporter {

    fun reportCrashWithError(
        context: Context,
        url: String,
        response: String,
        error: String,
        errorStackTrace: Array<StackTraceElement>?
    ) {
        val bundle = Bundle().apply {
            putString("url", url.truncateForLog())
            putString("response", response.truncateForLog())
            putString("error", error.truncateForLog())
            // Only the top stack frame is sent, which keeps the event small; a null or empty trace
            // leaves the key out.
            if (errorStackTrace != null && errorStackTrace.isNotEmpty()) {
                putString("error_stack_trace", errorStackTrace[0].toString())
            }
        }
        // Both report methods log this same event name, so the two cases differ only by the error
        // and error_stack_trace keys.
        AnalyticsReporter.logEvent(context, "request_manager_crash", bundle)
    }

    fun reportCrash(context: Context, url: String, response: String) {
        val bundle = Bundle().apply {
            putString("url", url.truncateForLog())
            putString("response", response.truncateForLog())
        }
        AnalyticsReporter.logEvent(context, "request_manager_crash", bundle)
    }

    /**
     * Null and empty input come back unchanged. Anything over 100 chars is cut to its first 98,
     * e.g. a 150-char URL becomes 98 chars; 100 or fewer stay whole.
     */
    fun String?.truncateForLog(): String? {
        if (TextUtils.isEmpty(this)) {
            return this
        }
        // The !! cannot fail, because isEmpty already returned true for null.
        return if (this!!.length > 100) {
            substring(0, 98)
        } else this
    }

    /**
     * 上报网络请求结果
     */
    fun handleResult(request: Request, result: Result<Any>) {
        // The full URL, query included, is what gets reported.
        val url = request.url.toUrl().toString()
        val data = result.getOrNull()
        val error = result.exceptionOrNull()
        if (error != null) {
            // runCatching keeps a failure in reporting from escaping into the caller that handles
            // the request result.
            runCatching {
                // A thrown failure has no response body, so the fixed text -555 fills the response
                // key, and a null message becomes an empty error string.
                reportCrashWithError(
                    BaseApplication.appContext,
                    url,
                    "-555",
                    error.message ?: "",
                    error.stackTrace
                )
            }
        } else if (data is HttpResult<*> && data.code() != 0) {
            runCatching {
                reportCrash(
                    BaseApplication.appContext,
                    url,
                    GsonUtils.toJson(data)
                )
            }
        }
    }

}

/*
 * Gives one shared client that forwards GET and POST calls to YoloRequestManager and passes each
 * ApiResponse straight to a Kotlin lambda.
 */
package com.bribeza.yolohttp

import android.content.Context
import com.bribeza.base.network.BaseRequest
import com.bribeza.yolohttp.task.ApiResponse

/**
 * The purchase manager's entry to the request layer: a GET with query parameters, or a POST of a
 * request body; the answer comes to the callback on the main thread.
 */
class HttpClient private constructor() {

    fun get(context: Context, url: String, params: Map<String, String>, tClass: Class<*>, callback: (ApiResponse) -> Unit) {
        // The type argument is fixed to Any; tClass is passed on as the class the result is parsed
        // into.
        YoloRequestManager.getInstance().get<Any>(context, url, params, tClass) { callback(it) }
    }

    fun post(context: Context, url: String, request: BaseRequest, tClass: Class<*>, callback: (ApiResponse) -> Unit) {
        YoloRequestManager.getInstance().post<Any>(context, url, request, tClass) { callback(it) }
    }

    companion object {
        /**
         * lazy builds the client on the first instance() call and is synchronized by default, so
         * every caller gets the same object.
         */
        private val instance by lazy { HttpClient() }

        @JvmStatic
        fun instance(): HttpClient = instance
    }
}

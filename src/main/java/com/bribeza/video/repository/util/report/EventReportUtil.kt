/*
 * Sends one named analytics event to the backend without blocking the caller: postEvent returns at
 * once, and an IO coroutine turns the Bundle into JSON, wraps it in a one-item EventParamList and
 * sends it through EventRepository.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.bribeza.video.repository.data.request.EventParamList
import com.bribeza.video.repository.data.request.EventParams
import com.bribeza.video.repository.data.source.repository.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object EventReportUtil {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun postEvent(eventName: String, bundle: Bundle) {
        scope.launch(Dispatchers.IO) {
            // Any exception while building or sending is swallowed, so a failed report never
            // reaches the caller.
            kotlin.runCatching {
                val paramsMap = LinkedHashMap<String, Any>()
                val set = bundle.keySet()
                for (key in set) {
                    val value = bundle.get(key)
                    // Null values are dropped, and the LinkedHashMap keeps the remaining keys in
                    // the bundle's iteration order.
                    value ?: continue
                    paramsMap[key] = value
                }

                val requestList = mutableListOf<EventParams>()
                requestList.add(EventParams().apply {
                    this.eventName = eventName
                    this.eventParams = GsonUtils.toJson(paramsMap)
                    this.eventTime = System.currentTimeMillis().toString()
                })
                // The flow is collected only to make the request run, and its results and errors
                // are ignored.
                EventRepository.getInstance().send(EventParamList(requestList))
                    .catch {}
                    .collect {}
            }
        }
    }
}

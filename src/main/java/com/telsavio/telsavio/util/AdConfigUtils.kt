/*
 * Collects the ad config flow from AdRepository on a shared IO scope. It passes each emitted
 * value, or null if the flow fails, to a listener on the main thread.
 */
package com.telsavio.telsavio.util

import com.telsavio.telsavio.api.source.AdRepository
import com.telsavio.telsavio.cloud.bean.AdCloudResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdConfigUtils {
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    // Delivers the config on the main thread, or null if loading it fails.
    fun adCfg(listener: AdConfigListener<AdCloudResponse?>) {

        scope.launch(Dispatchers.IO) {
            // catch only sees upstream errors, and after it delivers null the flow ends.
            AdRepository.getInstance().getAdConfig().catch {
                withContext(Dispatchers.Main) {
                    listener.onConfig(null)
                }
            }.collect {
                // Runs once per emission, so the listener may be called more than once.
                withContext(Dispatchers.Main) {
                    listener.onConfig(it)
                }
            }
        }
    }
    interface AdConfigListener<T> {
        fun onConfig(data: T)
    }
}

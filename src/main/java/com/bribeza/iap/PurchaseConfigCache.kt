/*
 * Keeps the subscription purchase configuration in memory and in StorageManager, and fetches it
 * from the server at most once every four hours. refreshConfig fetches only when isCacheExpired is
 * true; a successful reply is stored, cached in memory, passed to listeners and timestamped.
 * getConfig reads memory first, then storage, then defaultConfigJson, which must be set before
 * getConfig falls through to it.
 */
package com.bribeza.iap

import android.content.Context
import android.util.Log

import com.blankj.utilcode.util.GsonUtils
import com.bribeza.iap.listener.ResultListener
import com.bribeza.iap.server.ServerConfig
import com.bribeza.iap.server.request.PurchaseConfigParams
import com.bribeza.iap.server.response.purchase.PurchaseConfigResponse
import com.bribeza.storage.StorageManager
import com.bribeza.yolohttp.HttpClient
import com.bribeza.yolohttp.task.ApiResponse

object PurchaseConfigCache {

    private var cachedConfig: PurchaseConfigResponse? = null
    private var lastFetchTime = 0L
    private var listeners: ArrayList<ResultListener<PurchaseConfigResponse>> = ArrayList()
    var defaultConfigJson: String? = null

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms.
     */
    const val CACHE_DURATION_MS = 4 * 60 * 60 * 1000 // 4小时

    const val TAG = "yolo_iap_purchase"

    fun refreshConfig(context: Context) {
        if (!isCacheExpired()) return

        HttpClient.instance().get(
            context,
            ServerConfig.Url.buildApiUrl("/api/subscription/cfg"),
            PurchaseConfigParams(),
            PurchaseConfigResponse::class.java
        ) {
            onConfigResponse(it)
        }
    }

    private fun onConfigResponse(response: ApiResponse) {
        // Non-zero codes and null results are dropped without touching the cache or the timestamp.
        if (response.code != 0 || response.result == null) return
        StorageManager.put(IapCacheKeys.PURCHASE_CONFIG_DATA, response.result, true)
        val model = response.result as PurchaseConfigResponse
        cachedConfig = model
        notifyListeners(model)
        lastFetchTime = System.currentTimeMillis()

        if (IapConfig.testMode) {
            Log.d(TAG, "服务器获取商品配置:${GsonUtils.toJson(model)}")
        }
    }

    fun isCacheExpired(): Boolean {
        // lastFetchTime starts at 0, so the first check is always expired, and it is set only on
        // success, so after a failed fetch the next refreshConfig tries again. Example: fetched at
        // T and checked at T + 3 h, 10,800,000 is not above 14,400,000, so no request is sent.
        return System.currentTimeMillis() - lastFetchTime > CACHE_DURATION_MS
    }

    /**
     * 获取商品配置
     */
    fun getConfig(): PurchaseConfigResponse {
        var config: PurchaseConfigResponse? = cachedConfig
        if (config != null) {
            return config
        }

        config = StorageManager.getWithDefault(
            IapCacheKeys.PURCHASE_CONFIG_DATA,
            PurchaseConfigResponse(),
            PurchaseConfigResponse::class.java
        )
        // A stored config is used only if its default purchaseList has items; the empty default
        // from getWithDefault falls through to defaultConfigJson.
        if (config.purchasePageBean.default.purchaseList.isNotEmpty()) {
            cachedConfig = config
            return config
        }
        val defaultConfigJson = defaultConfigJson
            ?: throw YoloIapException("defaultPurchaseConfig is null,please init!!!")
        // This fallback is not kept in cachedConfig, so each call decodes defaultConfigJson again;
        // a decode error or null gives an empty PurchaseConfigResponse.
        return try {
            StorageManager.decodeValue<PurchaseConfigResponse>(
                defaultConfigJson,
                PurchaseConfigResponse::class.java
            ) ?: PurchaseConfigResponse()
        } catch (e: Throwable) {
            PurchaseConfigResponse()
        }
    }

    fun addListener(onFinishListener: ResultListener<PurchaseConfigResponse>) {
        if (!listeners.contains(onFinishListener)) {
            listeners.add(onFinishListener)
        }
    }

    fun removeListener(onFinishListener: ResultListener<PurchaseConfigResponse>) {
        listeners.remove(onFinishListener)
    }

    fun notifyListeners(response: PurchaseConfigResponse) {
        // Iterates a copy so a listener can remove itself inside onResult.
        listeners.toList().forEach { it.onResult(response) }
    }

}

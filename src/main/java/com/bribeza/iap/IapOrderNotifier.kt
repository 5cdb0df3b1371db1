/*
 * Sends a purchase to the server for verification and reports the result to two lists of
 * listeners. verifyOrder stores the request and its product details first, so resendCachedOrder
 * can send them again later, then posts to /pay/gp and passes the reply to handleVerifyResponse.
 * That handler clears the stored request on code 0 or 82 and keeps it otherwise. It then gives
 * Boolean listeners a success flag and Int listeners the raw response code.
 */
package com.bribeza.iap

import android.content.Context
import android.text.TextUtils

import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.bribeza.iap.listener.ResultListener
import com.bribeza.iap.report.MileHockeyCertificate
import com.bribeza.iap.report.PurchaseTracker
import com.bribeza.iap.server.ServerConfig
import com.bribeza.iap.server.request.VerifySubRequest
import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.storage.StorageManager
import com.bribeza.yolohttp.HttpClient
import com.bribeza.yolohttp.task.ApiResponse

object IapOrderNotifier {

    /**
     * Stays null until the first addBoolListener, so remove and notify calls do nothing before
     * then.
     */
    var boolListeners: ArrayList<ResultListener<Boolean>>? = null
    private var intListeners: ArrayList<ResultListener<Int>>? = null

    // ==================== 订单验证 ====================

    /**
     * 验证订单
     */
    fun verifyOrder(
        context: Context,
        request: VerifySubRequest,
        productDetails: ProductDetails,
        reason: String,
    ) {
        // The product type string goes to every report call and to PurchaseTracker; any request
        // type other than 0 or 1 gives an empty string.
        val productAndType = when (request.type) {
            0 -> "subs"
            1 -> "inapp"
            else -> ""
        }

        MileHockeyCertificate.reportBuiltCosmic(
            context,
            productAndType,
            request.product_id,
            request.iap_token,
            request.order_id,
            reason,
        )

        // 缓存订单信息，用于重发
        StorageManager.put(IapCacheKeys.UN_NOTIFY_SERVER_ORDER_INFO_STR, Gson().toJson(request))
        // Both values are stored before the network call so a failed or unanswered request can be
        // sent again by resendCachedOrder, which needs both keys present.
        StorageManager.put(IapCacheKeys.UN_NOTIFY_PRODUCT_DETAILS, Gson().toJson(productDetails))

        HttpClient.instance().post(
            context,
            ServerConfig.Url.buildUrl("/pay/gp"),
            request,
            VipStatusResponse::class.java
        ) {
            handleVerifyResponse(context, productAndType, request, reason, productDetails, it)
        }
    }

    /**
     * 处理订单验证响应
     */
    private fun handleVerifyResponse(
        context: Context,
        productAndType: String,
        request: VerifySubRequest,
        reason: String,
        productDetails: ProductDetails?,
        response: ApiResponse,
    ) {
        when {
            // Code 0 clears the stored request even when result is null; in that case Boolean
            // listeners get false, but the success report and purchase logging still run.
            response.code == 0 -> {
                if (response.result != null) {
                    notifyBoolListeners(true)
                } else {
                    notifyBoolListeners(false)
                }
                // 清除缓存
                StorageManager.delete(IapCacheKeys.UN_NOTIFY_SERVER_ORDER_INFO_STR)

                MileHockeyCertificate.reportBedCamera(
                    context,
                    productAndType,
                    request.product_id,
                    request.iap_token,
                    request.order_id,
                    reason
                )

                productDetails?.let { PurchaseTracker.logPurchase(context, productAndType, it, request.product_id, request.order_id) }
            }

            // Code 82 counts as success for Boolean listeners and clears the stored request, but
            // it is reported through the same call as failures, with the code and message.
            response.code == 82 -> {
                notifyBoolListeners(true)
                StorageManager.delete(IapCacheKeys.UN_NOTIFY_SERVER_ORDER_INFO_STR)

                MileHockeyCertificate.reportUserOunces(
                    context,
                    productAndType,
                    request.product_id,
                    request.iap_token,
                    request.order_id,
                    response.code,
                    response.message,
                    reason
                )
            }

            else -> {
                // 失败，不清除缓存
                MileHockeyCertificate.reportUserOunces(
                    context,
                    productAndType,
                    request.product_id,
                    request.iap_token,
                    request.order_id,
                    response.code,
                    response.message,
                    reason
                )
                notifyBoolListeners(false)
            }
        }

        // Runs after every branch, so Int listeners get each response code, 0 and 82 included,
        // after the Boolean listeners.
        notifyIntListeners(response.code)
    }

    // ==================== 缓存管理 ====================

    /**
     * 获取缓存的未通知订单
     */
    fun getCachedRequest(): VerifySubRequest? {
        val json = StorageManager.getString(IapCacheKeys.UN_NOTIFY_SERVER_ORDER_INFO_STR, "")
        // A missing key reads as the empty default, so an absent or empty value returns null
        // without parsing.
        if (json == null || json.isEmpty()) return null
        return Gson().fromJson(json, VerifySubRequest::class.java)
    }

    /**
     * 获取缓存的商品信息
     */
    fun getCachedProductDetails(): ProductDetails? {
        val json = StorageManager.getString(IapCacheKeys.UN_NOTIFY_PRODUCT_DETAILS, "")
        if (json == null || json.isEmpty()) return null
        return Gson().fromJson(json, ProductDetails::class.java)
    }

    /**
     * 重新发送缓存的订单
     */
    fun resendCachedOrder(context: Context) {
        val cachedOrder = getCachedRequest()
        val productDetails = getCachedProductDetails()
        // Sends again only when both cached values exist and the order id is non-empty; the resend
        // uses reason "old" and stores both values again. Codes 0 and 82 delete only the request
        // key, so a later call after success finds no request and does nothing.
        if (cachedOrder != null && productDetails != null && !TextUtils.isEmpty(cachedOrder.order_id)) {
            verifyOrder(context, cachedOrder, productDetails, "old")
        }
    }

    // ==================== 监听器管理 ====================

    fun addBoolListener(onFinishListener: ResultListener<Boolean>) {
        if (boolListeners == null) {
            boolListeners = ArrayList()
        }
        // contains compares with equals, so adding the same listener twice keeps one entry.
        if (!boolListeners!!.contains(onFinishListener)) {
            boolListeners!!.add(onFinishListener)
        }
    }

    fun removeBoolListener(onFinishListener: ResultListener<Boolean>) {
        boolListeners?.remove(onFinishListener) ?: return
    }

    fun notifyBoolListeners(isSuccess: Boolean) {
        boolListeners?.forEach { it.onResult(isSuccess) } ?: return
    }

    fun addIntListener(onFinishListener: ResultListener<Int>) {
        if (intListeners == null) {
            intListeners = ArrayList()
        }
        if (!intListeners!!.contains(onFinishListener)) {
            intListeners!!.add(onFinishListener)
        }
    }

    fun removeIntListener(onFinishListener: ResultListener<Int>) {
        intListeners?.remove(onFinishListener) ?: return
    }

    fun notifyIntListeners(code: Int) {
        intListeners?.forEach { it.onResult(code) } ?: return
    }

}

/*
 * Declares three Retrofit POSTs for purchases and membership: the product list, the subscription
 * configuration and the VIP status, each sending a free-form key-value map as the request body.
 */
package com.bribeza.video.repository.data.source.api

import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.repository.data.reponse.purchase.FocusQuotesRestores
import com.bribeza.video.repository.data.reponse.purchase.HallNearbyCoercing
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

interface PurchaseApi {

    @POST("/pay/products")
    fun postPayProducts(@Body params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<HallNearbyCoercing>>

    /**
     * Despite the get prefix this is a POST, and its path sits under /api rather than /client_api
     * or /pay.
     */
    @POST("/api/subscription/cfg")
    fun getSubscriptionCfg(@Body params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<FocusQuotesRestores>>

    /**
     * Unlike its neighbours, this returns VipStatusResponse from the com.bribeza.iap.server package,
     * not a type under data.reponse.
     */
    @POST("/vip/status")
    fun postVipStatus(@Body params: Map<String, @JvmSuppressWildcards Any>)
            : Flow<HttpResult<VipStatusResponse>>

}

package com.bribeza.iap.server.request

import com.bribeza.base.network.BaseRequest

/**
 * The body of the order verification call (/pay/gp); type is 0 for a subscription and 1 for a
 * one-time product.
 */
data class VerifySubRequest(
    val product_id: String,
    val iap_token: String,
    val price: Long,
    val order_id: String,
    val type: Int,
) : BaseRequest()

package com.bribeza.iap.server.response

/**
 * The server's answer to an order verification: whether the user is VIP and until when.
 */
data class VipStatusResponse(
    val is_vip: Boolean = false,
    val expire_time: Long = 0,
)

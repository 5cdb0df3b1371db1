package com.bribeza.iap.server.request

/**
 * Query parameters of the purchase config call (/api/subscription/cfg); it sends none of its own.
 */
class PurchaseConfigParams : HashMap<String, String>()

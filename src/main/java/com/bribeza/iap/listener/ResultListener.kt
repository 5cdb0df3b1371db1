/*
 * A single-method callback, so a Kotlin lambda can implement it directly.
 */
package com.bribeza.iap.listener

/**
 * Told the outcome of an IAP server call: the purchase config, or whether an order was verified.
 */
fun interface ResultListener<T> {
    fun onResult(result: T)
}

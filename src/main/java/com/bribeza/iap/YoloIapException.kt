/*
 * Unchecked exception for this IAP code, thrown by getConfig when defaultConfigJson is unset.
 */
package com.bribeza.iap

class YoloIapException : RuntimeException {
    constructor(message: String) : super(message)

    constructor(message: String, throwable: Throwable) : super(message, throwable)

    constructor(throwable: Throwable) : super(throwable)
}

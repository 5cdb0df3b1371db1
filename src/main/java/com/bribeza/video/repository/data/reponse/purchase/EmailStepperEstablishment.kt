/*
 * Shared base for purchase items, letting callers read productId from either subclass type.
 */
package com.bribeza.video.repository.data.reponse.purchase

open class EmailStepperEstablishment {
    open val productId: String = ""
}

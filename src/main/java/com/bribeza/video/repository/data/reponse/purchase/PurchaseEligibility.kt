/*
 * Wraps the new_user and holiday offers parsed by Gson. Either one stays null when its key is
 * missing.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class PurchaseEligibility {
    @SerializedName("new_user")
    var newUser: PurchaseOffer? = null
        private set

    @SerializedName("holiday")
    var holiday: MapConfirmCanadian? = null
        private set
}

/*
 * Subscription page variants for new users, holidays and the default case. Each is null when the
 * JSON omits it.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class FrontAdoptedDiagnostic {
    @SerializedName("new_user")
    var newUser: PurchaseOffer? = null
        private set
    @SerializedName("holiday")
    var holiday: MapConfirmCanadian? = null
        private set
    @SerializedName("default")
    var defaultItem: PurchaseBanner? = null
        private set
}

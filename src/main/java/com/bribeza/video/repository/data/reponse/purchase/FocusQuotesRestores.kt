/*
 * Holds the three purchase screen configurations from one response. Each one stays null when its
 * key is missing.
 */
package com.bribeza.video.repository.data.reponse.purchase

import com.google.gson.annotations.SerializedName

class FocusQuotesRestores {
    @SerializedName("subscription_page")
    var subscriptionPage: FrontAdoptedDiagnostic? = null
        private set
    @SerializedName("random_discount")
    var randomDiscount: PurchaseBannerAlt? = null
        private set
    @SerializedName("pop_up")
    var popUp: PurchaseEligibility? = null
        private set
}

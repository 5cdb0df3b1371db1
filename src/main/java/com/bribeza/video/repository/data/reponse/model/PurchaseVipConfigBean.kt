/*
 * Parses the "config" object, whose "page_type" string falls back to "A" when the key is absent.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PurchaseVipConfigBean(
    @SerializedName("config")
    var config: Config = Config()
) : Serializable {
    data class Config(
        @SerializedName("page_type")
        var pageType:String = "A",
    )
}

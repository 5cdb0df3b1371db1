/*
 * Wraps two lists of RemoteConfig notification entries, "resident" and "change", found under the
 * "notifyCations" key.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotifyCationListBean(
    @SerializedName("notifyCations")
    var notifyCation: NotifyCationBean = NotifyCationBean()
) : Serializable {

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor and missing keys
     * keep their empty lists.
     */
    data class NotifyCationBean(
        @SerializedName("resident")
        var residentList: List<RemoteConfig> = ArrayList(),
        @SerializedName("change")
        var changeList: List<RemoteConfig> = ArrayList(),
    ) : Serializable

}

/*
 * Holds one notification entry parsed from JSON: an open count, tag, title, content and an enable
 * flag.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteConfig(
    @SerializedName("open_count")
    var openCount: Int = 0,
    @SerializedName("notify_tag")
    var notifyTag: String = "",
    @SerializedName("notify_title")
    var notifyTitle: String = "",
    @SerializedName("notify_content")
    var notifyContent: String = "",
    @SerializedName("notify_enable")
    var notifyEnable: Boolean = false,

    var useCount: Int = 0,
    var timeStamp: Long = 0
) : Serializable

/*
 * Wraps a list of ActionInfo entries as a request body, which Gson writes as a JSON array under
 * the key "actions".
 */
package com.bribeza.video.repository.data.request

import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.model.media.ActionInfo

data class ActionParams(
    @SerializedName("actions")
    var list: List<ActionInfo>
) {
    override fun toString(): String {
        return "ActionParams(list=$list)"
    }
}

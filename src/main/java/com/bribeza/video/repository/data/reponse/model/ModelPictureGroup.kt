/*
 * Gson target holding picture entries from the "model" and "cutout" JSON keys; each list stays
 * empty when its key is absent.
 */
package com.bribeza.video.repository.data.reponse.model

import com.google.gson.annotations.SerializedName

class ModelPictureGroup {
    @SerializedName("model")
    val modelList: List<ModelPictureBean> = listOf()

    @SerializedName("cutout")
    val cutoutList: List<ModelPictureBean> = listOf()
}

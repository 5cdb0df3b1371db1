/*
 * Decodes only the is_like flag, Parcelable for bundles.
 */
package com.bribeza.video.repository.data.reponse.template

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * isLike defaults to false.
 */
@Parcelize
data class TemplateLikeResponse (
    @SerializedName("is_like") var isLike: Boolean = false
) : Parcelable

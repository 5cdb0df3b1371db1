/*
 * Parcelable, Gson-mapped wrapper that holds a mutable FilterCategory list under the JSON key
 * "list".
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.FilterCategory

import kotlinx.parcelize.Parcelize

@Parcelize
data class PreFilterCategory(
    @SerializedName("list")
    var list: MutableList<FilterCategory> = mutableListOf()
):Parcelable

/*
 * Gson fills cnl from its JSON key, and @Parcelize lets instances pass between Android components.
 */
package com.bribeza.repository.data.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstallCallResponse(
    @SerializedName("cnl")
    internal var cnl: String = "",

    ) : Parcelable

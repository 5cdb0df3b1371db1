/*
 * Wraps one TemplateResponse under the JSON key template, with @Parcelize generating the
 * Parcelable code for passing it between Android components.
 */
package com.bribeza.video.repository.data.reponse.common

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplateInfo(
    @SerializedName("template")
    var template: TemplateResponse = TemplateResponse()
):Parcelable

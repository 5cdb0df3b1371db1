/*
 * Holds one export job as a parcelable, Gson-mapped record: the TemplateResponse, the output
 * exportPath and a templateType label that defaults to "AE Video"; equals and hashCode are written
 * out by hand, so Kotlin generates neither for this data class.
 */
package com.bribeza.video.repository.data.model.media

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExportTemplate(
    @SerializedName("TemplateResponse")
    var TemplateResponse : TemplateResponse = TemplateResponse(),
    @SerializedName("exportPath")
    var exportPath : String = "",
    @SerializedName("templateType")
    var templateType : String = "AE Video",
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other runtime class is unequal before the cast below can fail.
        if (javaClass != other?.javaClass) return false

        other as ExportTemplate

        if (TemplateResponse != other.TemplateResponse) return false
        if (exportPath != other.exportPath) return false
        if (templateType != other.templateType) return false

        return true
    }

    // templateType is left out of the hash; equal objects still hash alike
    override fun hashCode(): Int {
        var result = TemplateResponse.hashCode()
        result = 31 * result + exportPath.hashCode()
        return result
    }
}

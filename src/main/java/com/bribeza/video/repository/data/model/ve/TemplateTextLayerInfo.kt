package com.bribeza.video.repository.data.model.ve

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a layer can travel in a Bundle or Intent; Gson fills fields by the serialized
 * names, so "fontSrc" lands in ttfPath and renaming a property needs the annotation kept.
 */
@Parcelize
data class TemplateTextLayerInfo(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("width")
    var width: Int = 0, // box width
    @SerializedName("height")
    var height: Int = 0, // box height
    @SerializedName("textContent")
    var textContent: String = "",
    @SerializedName("textFont")
    var textFont: String = "",
    @SerializedName("fontSrc")
    var ttfPath: String = "",
    @SerializedName("maxNum")
    var maxNum: Int = 0, // max num text chars
    @SerializedName("lineNum")
    var lineNum: Int = 0, // max line
    @SerializedName("alignment")
    var alignment: String = "", // text alignment
    @SerializedName("textColor")
    var textColor: Int = 0, // text color int
    @SerializedName("alpha")
    var alpha: Float = 1.0f, // text opacity
    @SerializedName("vertical")
    var vertical: Boolean = false, // text vertical
    @SerializedName("textPadding")
    var textPadding: List<Int> = listOf(0,0,0,0), // text padding
    @SerializedName("bold")
    var bold: Boolean = false, // bold text style
    @SerializedName("italic")
    var italic: Boolean = false, // italic text style
    @SerializedName("strokeColor")
    var strokeColor: Int = 0, // text stroke color
    @SerializedName("strokeWidth")
    var strokeWidth: Int = 0, // text stroke width
    @SerializedName("shadowColor")
    var shadowColor: Int = 0, // text shadow color
    @SerializedName("fontSize")
    var fontSize:Int = 0
): Parcelable {

    // Layers are identified by name only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match rather than an instanceof check keeps equals symmetric with any
        // subclass.
        if (javaClass != other?.javaClass) return false
        other as TemplateTextLayerInfo
        // Only name is compared, so two layers differing in text, size or colour still count as
        // equal and collapse in sets or map keys.
        if (name != other.name) return false
        return true
    }

    /**
     * Must stay based on name alone to match equals.
     */
    override fun hashCode(): Int = name.hashCode()
}

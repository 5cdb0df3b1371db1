package com.video.music.editor.maker.model

import com.google.gson.annotations.SerializedName

/**
 * The value of a template push: the template to open.
 */
data class FcmTemplatesBean(
    @SerializedName("template_id") val templateId: String = ""
)

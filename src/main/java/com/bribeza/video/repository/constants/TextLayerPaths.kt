/*
 * Layers that share a name share one file; a layer named title maps to temp/text_title.png.
 */
package com.bribeza.video.repository.constants

import android.content.Context
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo

/**
 * Where a text layer's rendered image goes: a png named after the layer in the app's temp folder.
 */
object TextLayerPaths {

    fun getTextImagePath(context: Context, layerInfo: TemplateTextLayerInfo): String =
        PathConstants.getTempFilePath(context, "text_${layerInfo.name}.png")
}

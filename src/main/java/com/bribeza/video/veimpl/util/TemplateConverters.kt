package com.bribeza.video.veimpl.util

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.RectF
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.alvaza.BaseVirtual
import com.alvaza.Music
import com.alvaza.models.BlendEffectObject
import com.bribeza.video.repository.data.model.ve.BackgroundMedia
import com.bribeza.video.repository.data.model.ve.PreProcessInfo
import com.bribeza.video.repository.data.model.ve.TemplateMedia
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.veimpl.TemplateConstants
import com.bribeza.video.veimpl.data.model.parse.TemplateParseModels
import java.io.File

fun TemplateParseModels.Timeline.Audio.toMusic(rootPath: String, musicPath: String): Music {
    val model = BaseVirtual.createMusic(File(rootPath, musicPath).absolutePath)
    // Start time and duration are stored as text; the range ends at start + duration.
    val start = startTime.toFloat()
    model.setTimelineRange(start, duration.toFloat() + start)
    return model
}

fun DataBean.toTemplateResponse(): TemplateResponse =
    TemplateResponse().also {
        it.id = id
        it.name = name
        it.coverUrl = coverUrl
        it.duration = duration
        it.tags = tags
        it.type = type
        it.status = status
        it.width = width.toInt()
        it.height = height.toInt()
        it.frameCount = frameCount.toInt()
        // A bitrate text that cannot be parsed becomes 0 instead of failing the whole conversion.
        it.bitrate = try {
            bitrateText.toLong()
        } catch (e: Throwable) {
            0
        }
    }

fun TemplateParseModels.VideoSource.toTemplateMedia(rootPath: String): TemplateMedia {
    return TemplateMedia().also {
        it.crop = crop
        // Folder and file name are joined without a separator, so folder must end with one, as in
        // "clips/" + "a.mp4".
        it.path = File(rootPath, folder + fileName).absolutePath
        it.duration = duration
        it.index = index
    }
}

fun TemplateParseModels.AudioSource.toBackgroundMedia(rootPath: String): BackgroundMedia {
    return BackgroundMedia(File(rootPath, relativePath).absolutePath).also {
        it.index = index
        it.duration = 0
        it.type = "video"
    }
}

@SuppressLint("WrongConstant")
fun TemplateParseModels.Timeline.Clip.toPreProcessInfo(): PreProcessInfo {
    return PreProcessInfo(id, media, response)
}

fun TemplateParseModels.Timeline.Video.toBackgroundMediaWithPath(
    rootPath: String,
    strPath: String
): BackgroundMedia {
    return BackgroundMedia(File(rootPath, strPath).absolutePath).also {
        it.type = type
        it.startTime = startTime
        it.duration = duration
        it.index = index
        it.rect = RectF(crop.left, crop.top, crop.right, crop.bottom)
    }
}

fun TemplateParseModels.Caption.Text.toTextLayerInfo(
    ttfParentPath: String,
    ignoreText: Boolean
): TemplateTextLayerInfo {
    return TemplateTextLayerInfo().also {
        it.layerId = layerId
        it.name = layerName
        it.width = width
        it.text =
            if (ignoreText) {
                // When text is ignored, the default content is read from the current top
                // activity's resources.
                ActivityUtils.getTopActivity()
                    .getString(TemplateConstants.string.default_text_layer_content)
            } else {
                // Null or empty content falls back to the placeholder.
                if (!TextUtils.isEmpty(content)) {
                    content
                } else {
                    placeholder
                }
            }
        it.fontPath = fontPath
        // A font size of 0 means unset; fall back to 200.
        it.fontSize = if (fontSize == 0) 200 else fontSize
        it.fontStyle = fontStyle
        it.alignment = alignment
        // Colors are only assigned when exactly three components are present; otherwise the
        // existing value is kept.
        if (textColorRgb.size == 3) {
            it.textColor = Color.rgb(
                textColorRgb[0].toInt(),
                textColorRgb[1].toInt(),
                textColorRgb[2].toInt()
            )
        }
        it.shadowRadius = shadowRadius
        it.italic = italicFlag == 1
        it.shadowOffset = shadowOffset
        it.bold = boldFlag == 1
        it.underline = underlineFlag == 1
        if (strokeRgb.size == 3) {
            it.strokeColor =
                Color.rgb(strokeRgb[0].toInt(), strokeRgb[1].toInt(), strokeRgb[2].toInt())
        }
        it.strokeWidth = strokeWidth
        if (shadowRgb.size == 3) {
            it.shadowColor =
                Color.rgb(shadowRgb[0].toInt(), shadowRgb[1].toInt(), shadowRgb[2].toInt())
        }
        // Layers with ignored text are always placed at z-index 0.
        it.zIndex = if (ignoreText) 0 else layerOrder
        // The font file is resolved directly under ttfParentPath.
        it.packingPath = "$ttfParentPath/$fontFileName"
    }
}

fun TemplateParseModels.Timeline.Mask.toBlendEffectObject(
    rootPath: String,
    strPath: String
): BlendEffectObject {
    // Type names match case-insensitively. Any other name passes a null type to BlendEffectObject.
    val type = if (typeName.equals("mask", true)) {
        BlendEffectObject.EffectObjectType.MASK
    } else if (typeName.equals("screen", true)) {
        BlendEffectObject.EffectObjectType.SCREEN
    } else if (typeName.equals("chroma", true)) {
        BlendEffectObject.EffectObjectType.CHROMA
    } else {
        null
    }
    return BlendEffectObject(File(rootPath, strPath).absolutePath, type).also { effect ->
        if (type == BlendEffectObject.EffectObjectType.CHROMA) {
            effect.setChromaColor(
                when (chromaValues.size) {
                    3 -> Color.rgb(chromaValues[0].toInt(), chromaValues[1].toInt(), chromaValues[2].toInt())
                    // Alpha is scaled from a 0–1 value after truncating to an integer, so 1.0
                    // gives 255 and anything below 1 gives 0.
                    4 -> Color.argb(255 * chromaValues[3].toInt(), chromaValues[0].toInt(), chromaValues[1].toInt(), chromaValues[2].toInt())
                    else -> 0
                }
            )
        }
        // The range ends at start + duration, so a start of 2 and a duration of 3 cover 2 to 5.
        effect.setTimelineRange(startTime, startTime + duration)
        effect.setRepeat(repeatFlag == 1)
        effect.setFilterType("video")
        // The mask media path is only set when maskPath is non-empty.
        if (!TextUtils.isEmpty(maskPath)) {
            effect.setMaskMediaPath(File(rootPath, maskPath).absolutePath)
        }
    }
}

/*
 * Converts parsed template configuration models and a test data bean into the app's video-editing
 * objects: music, template responses, media assets, backgrounds, pre-process info, text layers and
 * blend effects. Each function is a standalone extension that copies fields onto a new object.
 * Most of them resolve a relative path under a root directory through File to get an absolute
 * path. Color lists from the config become packed Android color ints. The functions share no state
 * of their own, though the text-layer conversion reads the current top activity for its default
 * text.
 */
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
import com.bribeza.video.veimpl.R as TemplateConstants
import com.bribeza.video.veimpl.data.model.parse.TemplateConfigJson as TemplateParseModels
import java.io.File

fun TemplateParseModels.Rdsetting.Music.toMusic(rootPath: String, musicPath: String): Music {
    // File(rootPath, musicPath) joins the two parts, so a root of "/t" and "a.mp3" give
    // "/t/a.mp3".
    val model = BaseVirtual.createMusic(File(rootPath, musicPath).absolutePath)
    // Start time and duration are stored as text; the range ends at start + duration.
    val start = beginTime.toFloat()
    model.setTimelineRange(start, duration.toFloat() + start)
    return model
}

fun DataBean.toTemplateResponse(): TemplateResponse =
    TemplateResponse().also {
        it.id = id
        it.name = name
        it.cover = cover
        it.video = video
        it.file = file
        it.width = width
        it.height = height
        it.pictureNeed = pictureNeed.toInt()
        it.textNeed = textNeed.toInt()
        it.videoNeed = videoNeed.toInt()
        // An update time text that cannot be parsed becomes 0 instead of failing the whole conversion.
        it.updateTime = try {
            updatetime.toLong()
        } catch (e: Throwable) {
            0
        }
    }

fun TemplateParseModels.Asset.toTemplateMedia(rootPath: String): TemplateMedia {
    return TemplateMedia().also {
        it.refId = id
        // u and p are concatenated as plain text before being resolved under rootPath, so any
        // separator between them has to come from u or p themselves.
        it.path = File(rootPath, u + p).absolutePath
        it.width = w
        it.height = h
    }
}

fun TemplateParseModels.Settings.toBackgroundMedia(rootPath: String): BackgroundMedia {
    return BackgroundMedia(File(rootPath, backgroundVideo).absolutePath).also {
        // A settings background always gets duration 0 and type "video", whatever the config
        // holds.
        it.duration = 0
        it.type = "video"
    }
}

@SuppressLint("WrongConstant")
fun TemplateParseModels.Rdsetting.PreProcess.toPreProcessInfo(): PreProcessInfo {
    // The arguments are passed by position, so their order has to match PreProcessInfo's
    // constructor.
    return PreProcessInfo(filterEx, fileFrom, fileTo)
}

fun TemplateParseModels.Rdsetting.Background.toBackgroundMediaWithPath(
    rootPath: String,
    strPath: String
): BackgroundMedia {
    return BackgroundMedia(File(rootPath, strPath).absolutePath).also {
        it.type = type
        it.beginTime = beginTime
        it.duration = duration
        it.music = music
        // The crop's left, top, right and bottom values are copied unchanged into the RectF.
        it.cropRect = RectF(crop.l, crop.t, crop.r, crop.b)
    }
}

fun TemplateParseModels.Textimg.Text.toTextLayerInfo(
    ttfParentPath: String,
    ignoreText: Boolean
): TemplateTextLayerInfo {
    return TemplateTextLayerInfo().also {
        it.name = name
        it.width = width
        it.height = height
        it.textContent =
            if (ignoreText) {
                ActivityUtils.getTopActivity()
                    .getString(TemplateConstants.string.default_text_layer_content)
            } else {
                if (!TextUtils.isEmpty(textContent)) {
                    textContent
                } else {
                    suggestion
                }
            }
        it.textFont = textFont
        it.maxNum = maxNum
        it.lineNum = lineNum
        // A font size of 0 means unset; fall back to 200.
        it.fontSize = if (fontSize == 0) 200 else fontSize
        it.alignment = alignment
        it.alpha = alpha
        it.vertical = vertical == 1
        it.textPadding = textPadding
        // Only a three-element list is applied, and each component is passed through toInt. Any
        // other size leaves the layer's own default color in place. The same rule holds for the
        // stroke and shadow colors.
        if (textColor.size == 3) {
            it.textColor = Color.rgb(
                textColor[0].toInt(),
                textColor[1].toInt(),
                textColor[2].toInt()
            )
        }
        it.italic = italic == 1
        it.bold = bold == 1
        if (strokeColor.size == 3) {
            it.strokeColor =
                Color.rgb(strokeColor[0].toInt(), strokeColor[1].toInt(), strokeColor[2].toInt())
        }
        it.strokeWidth = strokeWidth
        if (shadowColor.size == 3) {
            it.shadowColor =
                Color.rgb(shadowColor[0].toInt(), shadowColor[1].toInt(), shadowColor[2].toInt())
        }
        // This path is built with a literal "/" rather than File, so ttfParentPath should not
        // already end with a separator.
        it.ttfPath = "$ttfParentPath/$fontSrc"
    }
}

fun TemplateParseModels.Rdsetting.Effect.toBlendEffectObject(
    rootPath: String,
    strPath: String
): BlendEffectObject {
    // Filter names match case-insensitively. Any other value, such as "overlay", gives a null
    // type.
    val type = if (filter.equals("mask", true)) {
        BlendEffectObject.EffectObjectType.MASK
    } else if (filter.equals("screen", true)) {
        BlendEffectObject.EffectObjectType.SCREEN
    } else if (filter.equals("chroma", true)) {
        BlendEffectObject.EffectObjectType.CHROMA
    } else {
        null
    }
    return BlendEffectObject(File(rootPath, strPath).absolutePath, type).also { effect ->
        if (type == BlendEffectObject.EffectObjectType.CHROMA) {
            effect.setChromaColor(
                when (color.size) {
                    3 -> Color.rgb(color[0].toInt(), color[1].toInt(), color[2].toInt())
                    // Alpha is 255 times the integer part of the fourth component, so 1 gives
                    // opaque 255 and 0 gives 0. Color lists of any other size give 0.
                    4 -> Color.argb(255 * color[3].toInt(), color[0].toInt(), color[1].toInt(), color[2].toInt())
                    else -> 0
                }
            )
        }
        // beginTime and duration are added before conversion to float, so a begin of 2 and a
        // duration of 3 give a range from 2 to 5.
        effect.setTimelineRange(beginTime.toFloat(), (beginTime + duration).toFloat())
        // Repeat is on only when the value is exactly 1, and the filter type is always "video".
        effect.setRepeat(repeat == 1)
        effect.setFilterType("video")
        // The mask media path is only set when srcmask is non-empty.
        if (!TextUtils.isEmpty(srcmask)) {
            effect.setMaskMediaPath(File(rootPath, srcmask).absolutePath)
        }
    }
}

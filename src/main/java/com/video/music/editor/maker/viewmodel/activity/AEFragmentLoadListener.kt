/*
 * Turns a loaded AE fragment's layer list into the editing state held by EditAETemplateViewModel,
 * then hands off to onLoadCompleteBlock on the main dispatcher. A first pass walks the layers.
 * Non-editable layers only get a resolved file path. Editable layers get a MediaObject, picked
 * from the view model's video, image or local media lists or built from a rendered text path, and
 * an EditAEMediaInfo recorded in mediaInfos or textInfos and also in registeredInfos. Three
 * counters carry the selection position across layers, so layer order decides which media each
 * layer receives. A second pass derives segment boundaries from the registered image and video
 * infos.
 */
package com.video.music.editor.maker.viewmodel.activity

import androidx.lifecycle.viewModelScope
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.models.AEFragmentInfo
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.alvaza.utils.AEFragmentUtils
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.model.ve.TemplateMedia
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import com.bribeza.video.repository.data.reponse.template.hasVideo
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.util.TextMediaHelper
import com.bribeza.video.veimpl.util.fromPath
import com.bribeza.video.veimpl.util.isEmptyObject
import com.bribeza.video.veimpl.util.mediaTypeOf
import com.bribeza.video.veimpl.util.pathOf
import com.bribeza.video.veimpl.util.toIndex
import com.bribeza.video.veimpl.util.toMediaObject
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Both constructor values are only read, never replaced: results are written into model's lists,
 * and lookups use config's template media and text layers.
 */
class AEFragmentLoadListener(
    private val model: EditAETemplateViewModel,
    private val config: AETemplateConfig
) : AEFragmentUtils.AEFragmentListener {
    /**
     * A null info returns at once and leaves every list in model untouched. Otherwise only
     * mediaInfos is cleared here, while registeredInfos, textInfos and segmentDurations are
     * appended to as they stand.
     */
    override fun onLoadComplete(info: AEFragmentInfo?) {
        if (null == info) return
        model.mediaInfos.clear()

        val layers = info.layers
        val templateMedias = config.templateMedias
        // One probe object is reused for every lookup, with its refId overwritten before each
        // indexOf, so matching depends on how TemplateMedia compares instances.
        val searchMedia = TemplateMedia()

        // Cursors into imageList, videoList and localMedias persist across layers, so the n-th
        // replaceable layer of a kind gets the n-th item of its list.
        var imgIndex = 0
        var vidIndex = 0
        var mixIndex = 0

        // 第一次遍历 —— 筛选 & 注册 AE 占位信息
        for (layer in layers) {
            val name = layer.name
            when (layer.layerType) {
                // A non-editable layer only receives a path resolved from the template media with
                // the same refId. With no match it keeps its own path, and nothing is registered
                // for it.
                AEFragmentInfo.LayerType.NONE_EDIT -> {
                    searchMedia.refId = layer.refId
                    val idx = templateMedias.indexOf(searchMedia)
                    if (idx == -1) continue
                    val t = templateMedias[idx]
                    layer.path = t.resolvePath(config, layer)
                }

                AEFragmentInfo.LayerType.EDIT
                     -> {
                     // Editable layers whose name contains "frompic" in any letter case are
                     // skipped completely: they get no media and no info, and no counter advances.
                     when (layer.layerType) {
                       AEFragmentInfo.LayerType.EDIT ->
                            if (name.lowercase(Locale.getDefault()).contains("frompic")) {
                                continue
                            }
                    }

                    searchMedia.refId = layer.refId
                    val idx = templateMedias.indexOf(searchMedia)
                    // Without a matching template media the fallback path is an empty string, and
                    // it is used below only as a late candidate in the fallback chain.
                    val t = if (idx != -1) templateMedias[idx] else null
                    val path = t?.resolvePath(config, layer) ?: ""
                    val duration = layer.endTime - layer.startTime

                    when {
                        name.startsWith("ReplaceableVideoOrPic") -> {
                            // Without a templateResponse such a layer gets no media and is not
                            // registered at all.
                            if (model.templateResponse != null) {
                                // 模板同时含图片和视频时按类型分别取素材，否则轮流使用全部素材
                                val bothTypes = model.templateResponse!!.imageCount > 0 &&
                                    model.templateResponse!!.videoCount > 0
                                // With both types present the order is remaining videos, then
                                // remaining images, then this layer's own template file, then the
                                // last video or image repeated. For example, two videos and one
                                // image give video0, video1 and image0 to the first three such
                                // layers.
                                val media = if (bothTypes) {
                                    if (vidIndex < model.videoList.size) {
                                        model.videoList[vidIndex].toMediaObject()
                                    } else if (imgIndex < model.imageList.size) {
                                        model.imageList[imgIndex].toMediaObject()
                                    } else if (FileUtils.isExist(path)) {
                                        path.fromPath()
                                    } else if (model.videoList.size > 0) {
                                        model.videoList[model.videoList.size - 1].toMediaObject()
                                    } else if (model.imageList.size > 0) {
                                        model.imageList[model.imageList.size - 1].toMediaObject()
                                    } else null
                                } else {
                                    // Otherwise localMedias is cycled by mixIndex modulo its size,
                                    // so with three items the fourth layer reuses the first.
                                    if (model.localMedias.size > 0) {
                                        model.localMedias[mixIndex % model.localMedias.size].toMediaObject()
                                    } else null
                                }
                                layer.mediaObject = media
                                val mpath = media.pathOf()
                                // The counter that advances depends on the type of the chosen
                                // media, not on the list it came from, and the info is tagged
                                // VIDEO or IMAGE the same way.
                                val info = if (media.mediaTypeOf() == MediaType.MEDIA_VIDEO_TYPE) {
                                    if (bothTypes) vidIndex++ else mixIndex++
                                    EditAEMediaInfo(
                                        name, ReplaceMedia.VIDEO, media, mpath,
                                        layer.aspectRatio, duration, layer.startTime
                                    )
                                } else {
                                    if (bothTypes) imgIndex++ else mixIndex++
                                    EditAEMediaInfo(
                                        name, ReplaceMedia.IMAGE, media, mpath,
                                        layer.aspectRatio, duration, layer.startTime
                                    )
                                }
                                model.mediaInfos.add(info)
                                model.registeredInfos.add(info)
                            }
                        }

                        name.startsWith("ReplaceablePic") -> {
                            // 图片替换
                            val media: MediaObject? =
                                if (model.templateResponse != null &&
                                    model.templateResponse!!.imageCount > 0 &&
                                    model.templateResponse!!.videoCount > 0
                                ) {
                                    // Same fallback order as the branch above, but for images
                                    // only.
                                    if (imgIndex < model.imageList.size) {
                                        model.imageList[imgIndex].toMediaObject()

                                    } else if (FileUtils.isExist(path)) {
                                        path.fromPath()

                                    } else if (model.imageList.size > 0) {
                                        model.imageList[model.imageList.size - 1].toMediaObject()

                                    } else null
                                } else {
                                    // mixIndex is shared with the VideoOrPic branch, so both layer
                                    // kinds walk one sequence through localMedias.
                                    if (model.localMedias.size > 0) {
                                        model.localMedias[mixIndex++ % model.localMedias.size].toMediaObject()
                                    } else null
                                }
                            layer.mediaObject = media
                            val mpath = media.pathOf()
                            val info = EditAEMediaInfo(
                                name, ReplaceMedia.IMAGE, media, mpath,
                                layer.aspectRatio, duration, layer.startTime
                            )
                            // When the template has video, the mediaObjectList entry at the index
                            // that toIndex gives for the layer name replaces the info's media
                            // unless that entry is empty. layer.mediaObject keeps the earlier
                            // choice.
                            if (model.templateResponse != null &&
                                model.templateResponse!!.hasVideo()
                            ) {
                                val videoMedia = model.mediaObjectList[info.name.toIndex()]
                                if (!videoMedia.isEmptyObject()) {
                                    info.mediaObject = videoMedia
                                }
                            }
                            model.mediaInfos.add(info)
                            model.registeredInfos.add(info)
                            // imgIndex advances in both modes here, even when the media came from
                            // localMedias.
                            imgIndex++
                        }

                        name.startsWith("ReplaceableText") -> {
                            // 文字替换
                            val tsearch = TemplateTextLayerInfo(name)
                            // The text layer config is found by a probe built from the layer name.
                            // If none matches, the probe itself is rendered with its own content
                            // and style.
                            val tidx = config.textLayers.indexOf(tsearch)
                            val layerInfo =
                                if (tidx != -1) config.textLayers[tidx] as TemplateTextLayerInfo
                                else tsearch
                            val bmp = TextMediaHelper.textMediaPath(
                                layerInfo,
                                layerInfo.textContent,
                                layerInfo.textStyle
                            ).fromPath()
                            layer.mediaObject = bmp
                            // For text, the content string takes the path slot, and the info goes
                            // to textInfos rather than mediaInfos.
                            val info = EditAEMediaInfo(
                                name, ReplaceMedia.TEXT,
                                bmp,
                                layerInfo.textContent,
                                layer.aspectRatio,
                                duration,
                                layer.startTime
                            )
                            model.textInfos.add(info)
                            model.registeredInfos.add(info)
                        }

                        else -> {
                            val count = model.imageList.size
                            // Any other editable layer cycles through imageList; with an empty
                            // imageList it gets no media.
                            val media = if (count > 0) model.imageList[imgIndex++ % count].toMediaObject() else null
                            layer.mediaObject = media
                            val mpath = media.pathOf()
                            val info = EditAEMediaInfo(
                                name, ReplaceMedia.IMAGE,
                                media, mpath,
                                layer.aspectRatio,
                                layer.endTime - layer.startTime,
                                layer.startTime
                            )
                            model.mediaInfos.add(info)
                            model.registeredInfos.add(info)
                        }
                    }
                }

                else -> {
                }
            }
        }

        // 第二次遍历 —— 记录每段起始时间 & 最后一段的结束时间
        var total = 0f
        // Each image or video info adds its start time in registration order, and total ends as
        // the last one's end. Infos starting at 0 lasting 2 and at 2 lasting 3 give [0, 2, 5].
        for (info in model.registeredInfos) {
            when (info.replaceMedia) {
                ReplaceMedia.IMAGE, ReplaceMedia.VIDEO -> {
                    model.segmentDurations.add(info.startTime)
                    total = info.startTime + info.duration
                }

                else -> {}
            }
        }
        // The closing end time is appended only when at least one segment exists, so a template
        // without image or video layers adds nothing to the list.
        if (model.segmentDurations.isNotEmpty()) {
            model.segmentDurations.add(total)
        }
        // The callback is queued on the main dispatcher after both passes, so it sees the filled
        // lists.
        model.viewModelScope.launch(Dispatchers.Main) {
            onLoadCompleteBlock(model, info)
        }
    }

    /**
     * Failures are ignored, and model keeps whatever state it had before the load.
     */
    override fun onLoadFailed(errorCode: Int, message: String?) {
        // 加载失败时不做处理
    }
}

/*
 * Holds the state of a template editing screen and relays it to the UI as flow events. initData
 * stores the chosen media and splits it into image and video lists. applyAETemplateConfig then
 * loads the template with those lists and builds the list of editable materials, so initData has
 * to run first. Edits come back through updateEditMediaInfo, which writes them into the cached
 * fragment's layers and sends the fragment out again. processLayers runs the template's
 * preprocessing once per fragment until resetLayerProcessed is called, and music beat progress and
 * player commands are passed on as events.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.graphics.Rect
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.models.AEFragmentInfo
import com.alvaza.models.MediaObject
import com.alvaza.models.MediaType
import com.video.music.editor.maker.model.AudioMusicInfo
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.model.ve.PreProcessInfo
import com.bribeza.video.repository.data.model.ve.TemplateTextLayerInfo
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.media.MediaMimeTypes as MediaTypeUtil
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.repository.data.request.MusicCategoryIdOrAudioIdParams
import com.bribeza.video.repository.data.source.repository.MusicRepository
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.EmptyAEFragmentInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.util.MediaObjectUtils as AEMediaUtil
import com.bribeza.video.repository.data.cache.ExportSettingsCache as ExportResolutionCache
import com.bribeza.video.veimpl.util.LayerBitmapExporter as TextLayerUtil
import com.bribeza.video.veimpl.util.ae.HWAIUtil as AESegmentUtil
import com.bribeza.video.veimpl.util.ae.AETemplateLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAETemplateViewModel(application: Application) : AndroidViewModel(application) {

    var selectedPosition = 0

    var category: Category? = null
        private set

    //当前播放
    var musicTime = 0f

    /**
     * Keeps processLayers to a single run. It is set only after a run that had both a config and a
     * loaded fragment, and only resetLayerProcessed clears it.
     */
    private var isLayerProcessed = false

    /**
     * Only applyAETemplateConfig sets this. updateEditMediaInfo needs it non-null, through the !!,
     * when it handles a text edit.
     */
    var aeTemplateConfig: AETemplateConfig? = null
        private set

    var canSee = false

    var selectAeMediaInfo: EditAEMediaInfo? = null

    //当前选中的模板
    var templateResponse: TemplateResponse? = null
        private set

    var buttonStatus = false

    var musicIsPlay = false

    var isTypeBOpenPage = false

    var currentMusic: AudioMusicInfo? = null

    var displayRect: Rect? = null

    // The template music panels (EditMusicFragment, EditMusicDialogFragment): music volume, the
    // music crop window and the music picker's result still to take
    var musicVolume = 60
    /**
     * setVolume only stores musicVolume and does not emit here; values reach this flow only
     * through direct emits.
     */
    val volumeFlow = MutableSharedFlow<Int>()
    var cropRect: Rect? = null
    var pendingResult: androidx.activity.result.ActivityResult? = null

    fun setVolume(volume: Int) {
        musicVolume = volume
    }

    /**
     * These shared flows keep no replay or buffer, so an event emitted while nothing collects is
     * dropped, and emit suspends until every current collector has taken it.
     */
    val aeFragmentInfoFlow = MutableSharedFlow<AEFragmentInfo>()
    val editMediaListFlow = MutableSharedFlow<List<EditAEMediaInfo>>()
    val currentProgressFlow = MutableSharedFlow<Float>()
    val pageStateFlow = MutableSharedFlow<Int>()
    val skipPicProcessFlow = MutableSharedFlow<Int>()
    /**
     * As a StateFlow it keeps the latest value, and emitting a value equal to the current one does
     * not notify collectors again.
     */
    val blockBackFlow = MutableStateFlow(false)

    //缓存的ae数据
    var aeFragmentInfo: AEFragmentInfo = EmptyAEFragmentInfo()

    /**
     * Beat times in seconds, scanned in order by updateCurrentProgress. They need at least two
     * entries and ascending order for the scan to find the enclosing beat.
     */
    var musicBeatTimes: List<Float> = mutableListOf()

    var exportStateFlow: MutableSharedFlow<Int> = MutableSharedFlow()

    // Export height (480/720/1080, 0 = not chosen yet) and whether the export carries the watermark
    private var resolution = 0
    private var withWatermark = true

    // True while an export of this template runs
    val exportingFlow = MutableStateFlow(false)

    fun getResolution() = resolution

    fun setResolution(resolution: Int) {
        this.resolution = resolution
    }

    fun isWithWatermark() = withWatermark

    fun setWatermark(withWatermark: Boolean) {
        this.withWatermark = withWatermark
    }

    fun setExporting(exporting: Boolean) {
        exportingFlow.value = exporting
    }

    /** An export ended without a video: the export state goes back to idle and exportStateFlow tells its screen. */
    fun onExportFailed() {
        setExporting(false)
        viewModelScope.launch { exportStateFlow.emit(-1) }
    }

    val coverPicFlow = MutableSharedFlow<Int>()

    var isFirstLoad = true

    val selectMusicFlow = MutableSharedFlow<AudioMusicInfo>()
    val initPlayerFlow = MutableSharedFlow<Unit>()
    val pauseMusicFlow = MutableSharedFlow<Unit>()
    val musicProgressFlow = MutableSharedFlow<Long>()
    val playerStateFlow = MutableSharedFlow<Int>()

    /**
     * initAEFragmentInfo refills editMediaList and editPicList with the same info objects.
     * updateEditMediaInfo finds entries with indexOf, which depends on EditAEMediaInfo's equals.
     */
    val editMediaList = mutableListOf<EditAEMediaInfo>()
    val editPicList = mutableListOf<EditAEMediaInfo>()
    val editTextList = mutableListOf<EditAEMediaInfo>()

    var funnelMap: Map<String, Any> = LinkedHashMap()
        private set

    var mvSourceNumberMax: Int = 60

    var mediaList: List<LocalMedia> = mutableListOf()
        private set

    /**
     * Filled by initData from mediaList and read by AETemplateLoader when the template loads.
     */
    private var imageMediaList: MutableList<LocalMedia> = mutableListOf()

    private var videoMediaList: MutableList<LocalMedia> = mutableListOf()

    // 以图片路径为键缓存处理后的媒体
    private var mediaObjectCache: MutableMap<String, MediaObject> = LinkedHashMap()

    /**
     * Returns before loading finishes, because initAEFragmentInfo loads in a coroutine; results
     * arrive later on aeFragmentInfoFlow and editMediaListFlow.
     */
    fun applyAETemplateConfig(aeTemplateConfig: AETemplateConfig) {
        this.aeTemplateConfig = aeTemplateConfig
        initAEFragmentInfo(aeTemplateConfig)
    }

    fun selectMediaInfo(selectAeMediaInfo: EditAEMediaInfo) {
        this.selectAeMediaInfo = selectAeMediaInfo
    }

    fun updatePlayerState(state: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            playerStateFlow.emit(state)
        }
    }

    /**
     * Runs on the IO dispatcher. It replaces the matching entry in editMediaList, makes a text
     * edit into a new media object from the exported layer image, and mirrors image or video edits
     * into editPicList. It then copies the media into the layer with the same name and sends the
     * whole fragment on the Main dispatcher.
     */
    fun updateEditMediaInfo(editAEMediaInfo: EditAEMediaInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val index = editMediaList.indexOf(editAEMediaInfo)
            if (index != -1) {
                editMediaList[index] = editAEMediaInfo
                when (editAEMediaInfo.replaceMedia) {
                    ReplaceMedia.TEXT -> {
                        // This object only serves as a key for indexOf. If the template has no
                        // text layer that equals it, the key itself goes on to the exporter.
                        var textLayerInfo = TemplateTextLayerInfo(editAEMediaInfo.name)
                        val layerIndex = aeTemplateConfig?.templateTextLayerInfoList!!.indexOf(textLayerInfo)
                        if (layerIndex != -1) {
                            textLayerInfo = aeTemplateConfig?.templateTextLayerInfoList!![layerIndex]
                        }
                        val mediaObject = AEMediaUtil.createMediaObject(
                            TextLayerUtil.exportLayerPath(textLayerInfo, editAEMediaInfo.content, textLayerInfo.ttfPath)
                        )
                        editAEMediaInfo.mediaObject = mediaObject
                        val textIndex = editTextList.indexOf(editAEMediaInfo)
                        if (textIndex != -1) {
                            editTextList[textIndex] = editAEMediaInfo
                        }
                    }

                    ReplaceMedia.VIDEO,ReplaceMedia.IMAGE -> {
                        val posterIndex = editPicList.indexOf(editAEMediaInfo)
                        if (posterIndex != -1) {
                            editPicList[posterIndex] = editAEMediaInfo
                        }
                    }
                    else -> {}
                }
            }
            // On a type B page with a valid segment object, slot 0 of editMediaList is overwritten
            // whether or not indexOf found the entry above.
            if (isTypeBOpenPage && !AEMediaUtil.isInvalid(editAEMediaInfo.segmentObject)) {
                LogUtil.i("EditAETemplateViewModel","isTypeBOpenPage = true")
                if (editMediaList.size > 0) {
                    editMediaList[0] = editAEMediaInfo
                    when (editAEMediaInfo.replaceMedia) {
                        ReplaceMedia.VIDEO,ReplaceMedia.IMAGE -> {
                            // Safe only because initAEFragmentInfo fills editPicList alongside
                            // editMediaList, so when the first list is non-empty the second is as
                            // well.
                            editPicList[0] = editAEMediaInfo
                        }
                        else -> {}
                    }
                }
            }

            // Only the first layer whose name matches gets the media.
            for (layer in aeFragmentInfo.layers) {
                if (layer.name == editAEMediaInfo.name) {
                    layer.mediaObject = editAEMediaInfo.mediaObject
                    break
                }
            }
            withContext(Dispatchers.Main) {
                aeFragmentInfoFlow.emit(aeFragmentInfo)
            }
        }
    }

    /**
     * For each preprocess entry, the fileFrom layer is the source and the fileTo layer receives
     * the result. Pairs missing either layer are skipped. With no config or no loaded fragment the
     * flag stays false, so a later call tries again.
     */
    fun processLayers() {
        if (isLayerProcessed) return
        val fragmentInfo = aeFragmentInfo
        if (fragmentInfo !is EmptyAEFragmentInfo) {
            val config = aeTemplateConfig
            if (config != null) {
                val size = config.processInfoList.size
                for (i in 0 until size) {
                    val preProcessInfo = aeTemplateConfig?.processInfoList!![i]
                    val layers = fragmentInfo.layers
                    val layerName = preProcessInfo.fileFrom
                    val segmentLayerName = preProcessInfo.fileTo
                    val layerInfo = AEMediaUtil.findLayer(layers, layerName)
                    val segmentLayer = AEMediaUtil.findLayer(layers, segmentLayerName)
                    if (layerInfo != null && segmentLayer != null) {
                        processLayer(preProcessInfo, layerInfo, segmentLayer)
                    }
                }
                isLayerProcessed = true
            }
        }
    }

    /**
     * Acts only on image layers. A cache hit reuses the stored processed object and reapplies the
     * source's filters to it. A miss segments when isSegmentFilter is set and otherwise gives the
     * target layer a copy of the source.
     */
    private fun processLayer(
        preProcessInfo: PreProcessInfo,
        layerInfo: AEFragmentInfo.LayerInfo,
        segmentLayer: AEFragmentInfo.LayerInfo
    ) {
        LogUtil.i("EditAETemplateViewModel","processLayer")
        val mediaObject = AEMediaUtil.getMediaObject(layerInfo)
        if (AEMediaUtil.getMediaType(mediaObject) == MediaType.MEDIA_IMAGE_TYPE) {
            val key = AEMediaUtil.getMediaPath(mediaObject)
            val media = mediaObjectCache[key]
            if (media != null) {
                val filterList = AEMediaUtil.getFilterList(mediaObject)
                // A failure while copying filters is printed and ignored; the cached media is
                // still assigned, keeping whatever filters it had.
                if (filterList.size > 0) {
                    try {
                        AEMediaUtil.changeFilterList(media, filterList)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                segmentLayer.mediaObject = media
            } else {
                var newMediaObject: MediaObject? = null
                if (preProcessInfo.isSegmentFilter) {
                    newMediaObject = AESegmentUtil.segmentForeground(
                        getApplication<Application>(),
                        mediaObject,
                        segmentLayer.aspectRatio,
                        preProcessInfo.filterEx
                    )
                    // A result is cached only when it differs from the source. A result equal to
                    // the source, or null, leads to a copy of the source instead.
                    if (newMediaObject != null && !AEMediaUtil.isSame(newMediaObject, mediaObject)) {
                        // 将新创建的 mediaObject 存入缓存
                        mediaObjectCache[key] = newMediaObject
                        segmentLayer.mediaObject = newMediaObject
                    } else {
                        // 无效时使用默认 mediaObject
                        segmentLayer.mediaObject = AEMediaUtil.copyMediaObject(mediaObject)
                    }
                } else {
                    segmentLayer.mediaObject = AEMediaUtil.copyMediaObject(mediaObject)
                }
                // Runs only on a cache miss. processedObject is null when segmentation was off or
                // returned null, so the edit entries then get a copy.
                syncEditMediaObject(mediaObject, newMediaObject)
            }
        }
    }

    /**
     * Returns early only when a template is set and it is not a segmentation template; with no
     * template it goes ahead. Each matching entry ends up with mediaObject and segmentObject
     * pointing to the same object.
     */
    private fun syncEditMediaObject(mediaObject: MediaObject, processedObject: MediaObject?) {
        if (templateResponse != null) {
            if (!templateResponse!!.isSegmentation()) return
        }
        editMediaList.forEach { info ->
            if (AEMediaUtil.isSame(mediaObject, info.mediaObject)) {
                info.segmentObject = processedObject ?: AEMediaUtil.copyMediaObject(mediaObject)
                info.mediaObject = info.segmentObject
            }
        }
    }

    /**
     * Sends an empty id when no category is set. catch swallows failures, and collect is what runs
     * the request.
     */
    fun musicUse(audioMusic: AudioMusicInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            MusicRepository.getInstance().reportUsage(MusicCategoryIdOrAudioIdParams(category?.id ?: "", audioMusic.title))
                .catch {}
                .collect {}
        }
    }

    /**
     * Only queues a TPL_USE report on the IO dispatcher; it does not start an export.
     */
    fun exportVideo(templateResponse: TemplateResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            ActionReportUtil.enqueueAction(ActionReportUtil.buildTemplateAction(templateResponse, ActionReportUtil.TemplateEvents.TPL_USE))
        }
    }

    fun reportExportSuccess(template: TemplateResponse, definition: String, isVip: Boolean, hasWatermark: Boolean) {
        // The event name is fixed, and the last argument is always false here.
        ActionReportUtil.enqueueAction(ActionReportUtil.buildExportAction(template, "tpl_export_s", definition, hasWatermark, false))
    }

    /**
     * Snaps playback time to the start of the current beat interval. For beats [0, 1.5, 3, 4.5]
     * and time 7, the max is 4.5 and currentTime is 2.5. The scan passes 0 and 1.5 and stops at 3,
     * so musicTime becomes 1.5. Because currentTime is below the max, the scan always stops
     * somewhere.
     */
    fun updateCurrentProgress(time: Float) {
        if (musicBeatTimes.size <= 1) return
        val maxVal = musicBeatTimes.max()
        val currentTime = time % maxVal
        var startTime = 0f
        musicBeatTimes.forEach { value ->
            if (currentTime < value) {
                // Emits only when the interval changes, so repeated ticks inside one beat send
                // nothing.
                if (musicTime != startTime) {
                    musicTime = startTime

                    viewModelScope.launch(Dispatchers.Main) {
                        currentProgressFlow.emit(musicTime)
                    }
                }
                return
            }
            startTime = value
        }
    }

    /**
     * This and the sender methods below each launch on Main to emit one event; an event with no
     * collector is lost.
     */
    fun sendPauseMusic() {
        viewModelScope.launch(Dispatchers.Main) {
            pauseMusicFlow.emit(Unit)
        }
    }

    fun sendInitPlayer() {
        viewModelScope.launch(Dispatchers.Main) {
            initPlayerFlow.emit(Unit)
        }
    }

    /**
     * Uses the StateFlow, so blocking twice in a row notifies only once.
     */
    fun sendBlockBackAction(isBlock: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            blockBackFlow.emit(isBlock)
        }
    }

    fun updateMusicProgress(progress: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            musicProgressFlow.emit(progress)
        }
    }

    /**
     * The value 0 carries no meaning; only the event matters.
     */
    fun skipPicProcess() {
        viewModelScope.launch(Dispatchers.Main) {
            skipPicProcessFlow.emit(0)
        }
    }

    fun sendCoverPic() {
        viewModelScope.launch(Dispatchers.Main) {
            coverPicFlow.emit(0)
        }
    }

    fun pageStateChange() {
        viewModelScope.launch(Dispatchers.Main) {
            pageStateFlow.emit(0)
        }
    }

    fun sendSelectMusic(audio: AudioMusicInfo) {
        viewModelScope.launch(Dispatchers.Main) {
            selectMusicFlow.emit(audio)
        }
    }

    /**
     * Lets the next processLayers call run the preprocessing again.
     */
    fun resetLayerProcessed() {
        isLayerProcessed = false
    }

    /**
     * Must run before applyAETemplateConfig, because the loader reads the image and video lists
     * filled here.
     */
    fun initData(category: Category,
                 templateResponse: TemplateResponse,
                 mediaObjectList: List<LocalMedia>,
                 funnelMap: MutableMap<String, Any>
    ) {
        this.category = category
        this.templateResponse = templateResponse
        this.funnelMap = funnelMap
        this.mediaList = mediaObjectList
        // Both lists are cleared so repeated calls start from the given media only.
        this.imageMediaList.clear()
        this.videoMediaList.clear()

        for (localMedia in this.mediaList) {
            // Media that is neither an image nor a video stays in mediaList but goes into neither
            // list.
            if (localMedia.mineType.startsWith("image")) {
                this.imageMediaList.add(localMedia)
            } else if (MediaTypeUtil.isVideo(localMedia.mineType)) {
                this.videoMediaList.add(localMedia)
            }
        }
    }

    /**
     * A cold flow: the cache is read on each collection, not when this is called.
     */
    private fun getResolutionFromCache(): Flow<Int> {
        return flow {
            emit(ExportResolutionCache.getExportResolution())
        }
    }

    private fun initAEFragmentInfo(config: AETemplateConfig) {
        // With no template data file nothing loads, and the earlier fragment and lists stay as
        // they were.
        if (!File(config.dataPath).exists()) return
        viewModelScope.launch {
            // 解析模板并填入所选媒体
            val fragmentInfo = AETemplateLoader.load(
                getApplication<Application>(),
                config,
                imageMediaList,
                videoMediaList,
                mediaObjectCache
            ) ?: return@launch
            aeFragmentInfo = fragmentInfo
            // The editable layers that got a media are the materials the editor lists, in layer
            // order; each is shown from its media's path.
            editMediaList.clear()
            editPicList.clear()
            for (layer in fragmentInfo.layers) {
                val media = layer.mediaObject ?: continue
                // Layers without media, or not of type EDIT, are never offered for editing.
                if (layer.layerType != AEFragmentInfo.LayerType.EDIT) continue
                val type = if (AEMediaUtil.getMediaType(media) == MediaType.MEDIA_VIDEO_TYPE) ReplaceMedia.VIDEO else ReplaceMedia.IMAGE
                val info = EditAEMediaInfo(
                    layer.name, type, media, AEMediaUtil.getMediaPath(media),
                    layer.aspectRatio, layer.endTime - layer.startTime, layer.startTime
                )
                editMediaList.add(info)
                editPicList.add(info)
            }
            aeFragmentInfoFlow.emit(fragmentInfo)
            // Emits a snapshot list, so later changes to editMediaList do not change what
            // collectors received, though the info objects inside are shared.
            editMediaListFlow.emit(editMediaList.toList())
        }
    }
}

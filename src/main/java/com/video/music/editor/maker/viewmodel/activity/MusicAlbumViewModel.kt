/*
 * Keeps the editing state of a music album slideshow: the chosen media items with their places on
 * the timeline, the filter and transition catalogs, and the current selections. Media lists come
 * in through setAEMediaInfo or addAEMediaInfo. Each item gets a start time (lineStart), and
 * progressPoints is built from those start times. updateCurrentProgress then uses progressPoints
 * to snap the playback position to the start of an item. Catalogs are filled first from
 * MusicAlbumCache and then from MusicAlbumRepository, and the search methods attach local file
 * paths to the beans they return. Changes reach the screens only through the shared flows, which
 * are emitted from viewModelScope.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.alvaza.models.Scene
import com.alvaza.models.Transition
import com.alvaza.models.TransitionType
import com.alvaza.models.VisualFilterConfig
import com.alvaza.utils.MiscUtils
import com.video.music.editor.maker.model.CanvasInfo
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.util.TransitionHelper
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.TemplateCache as MusicAlbumCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.FilterBean
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionBean
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import com.bribeza.video.repository.data.source.repository.MusicAlbumRepository
import com.bribeza.video.repository.util.media.MediaMimeTypes as MediaUtils
import com.bribeza.video.veimpl.data.model.parse.EditAEMediaInfo
import com.bribeza.video.veimpl.data.model.parse.ReplaceMedia
import com.bribeza.video.veimpl.util.AETemplateUtil
import com.bribeza.video.veimpl.util.MediaObjectUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MusicAlbumViewModel(application: Application) : AndroidViewModel(application) {
    var audioMusicInfo: AudioMusicInfo? = null
    var currentTransitionBean: TransitionBean? = null
    /**
     * Last snapped start time published by updateCurrentProgress, which compares against it so
     * that only real changes are emitted.
     */
    var currentProgress = 0f
    var isProcessing = false

    var editMediaInfo: EditAEMediaInfo? = null

    var selectedFilter: FilterBean? = null
    var filterJob: Job? = null
    var currentFilterBean: FilterBean? = null

    var isFilterChange = false

    var lastTransitionBean: TransitionBean? = null

    var selectedIndex = 0
    var transitionJob: Job? = null

    var ratio = ""

    /**
     * These shared flows are created with no replay, so a collector only receives what is emitted
     * after it subscribes, and an emission made while nothing collects is lost.
     */
    val ratioChangeEvent = MutableSharedFlow<CanvasInfo>()

    var isSupported = true

    val picIndexEvent = MutableSharedFlow<Int>()

    val currentProgressEvent = MutableSharedFlow<Float>()

    /**
     * Ascending start times of the image and video items, followed by the end time of the last
     * one. It stays empty when there are no such items.
     */
    var progressPoints: MutableList<Float> = ArrayList()

    /**
     * Mutated in place by every media method, and this same list instance is what
     * mediaInfoListEvent emits.
     */
    var mediaInfoList: MutableList<EditAEMediaInfo> = ArrayList()
    val mediaInfoListEvent = MutableSharedFlow<List<EditAEMediaInfo>>()

    private val filterMap: MutableMap<String, List<FilterBean>> = LinkedHashMap()
    internal val filterCategories: MutableList<FilterCategory> = ArrayList()
    val filterCategoriesEvent = MutableSharedFlow<List<FilterCategory>>()
    val filtersEvent = MutableSharedFlow<List<FilterBean>>()

    val filterSelectEvent = MutableSharedFlow<Int>()

    val filterLookupEvent = MutableSharedFlow<VisualFilterConfig>()
    val changeFilterEvent = MutableSharedFlow<Float>()

    var isSlideDefaultChange = true

    val transitionCategoriesEvent = MutableSharedFlow<List<TransitionCategory>>()
    internal val transitionCategories: MutableList<TransitionCategory> = ArrayList()

    val openTransitionEvent = MutableSharedFlow<Int>()
    val transitionSelectEvent = MutableSharedFlow<Int>()

    val changeTransitionEvent = MutableSharedFlow<Transition>()

    var sceneList: MutableList<Scene> = ArrayList()

    var fromSource = ""
    var resolution = 0
    var isApplyAll = false
    val showWatermark = MutableStateFlow(true)

    /**
     * Total length in milliseconds of the scenes, minus the overlap taken by each
     * transition (blink and empty transitions do not overlap).
     */
    fun getTotalDuration(mSceneList: List<Scene>): Int {
        var duration = 0
        for (i in mSceneList.indices) {
            val scene = mSceneList[i]
            val transition = scene.transition
            if (transition != null) {
                val type = transition.type
                if (type != TransitionType.TRANSITION_BLINK_WHITE && type != TransitionType.TRANSITION_BLINK_BLACK && type != TransitionType.TRANSITION_NULL) {
                    // Only the smaller of the two lengths is taken away, so a 3-second scene with
                    // a 5-second transition loses 3 seconds, not 5.
                    duration -= if (scene.duration < transition.duration) {
                        MiscUtils.s2ms(scene.duration)
                    } else {
                        MiscUtils.s2ms(transition.duration)
                    }
                }
            }
            // Every scene's full length is added, including the last one, whether or not it has a
            // transition.
            duration += MiscUtils.s2ms(scene.duration)
        }
        return duration
    }

    fun setTimer() {
    }

    private fun pngFileName(filePath: String): String {
        return try {
            // Returns the tail of the path from the last slash, with the slash kept. A path with
            // no slash makes substring(-1) throw, and the catch then falls back to a timestamp
            // name.
            val header = filePath.substring(filePath.lastIndexOf("/"), filePath.length)
            header
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.png"
        }
    }

    /**
     * Works like pngFileName, but the fallback name ends in .zip.
     */
    fun shortFileName(filePath: String): String {
        return try {
            filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.zip"
        }
    }

    /**
     * Works like pngFileName, but the fallback name ends in .jpeg.
     */
    fun jpegFileName(filePath: String): String {
        return try {
            filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (e: Exception) {
            "${System.currentTimeMillis()}.jpeg"
        }
    }

    fun searchFilterByName(name: String): List<FilterBean> {
        if (filterCategories.isNotEmpty()) {
            for (item in filterCategories) {
                // Only the first category whose name matches and whose list is not empty is used.
                // Later categories with the same name are never reached.
                if (item.name == name && item.list.isNotEmpty()) {
                    for (filterBean in item.list) {
                        // Beans that already have a localPath are left alone. The others pick one
                        // up only if the matching file is already in the filter directory.
                        if (filterBean.localPath.isBlank()) {
                            val fileName = pngFileName(filterBean.url)
                            // The leading slash kept by pngFileName is resolved by File(parent,
                            // child) under the filter directory.
                            val file: File = File(
                                PathConstants.getFilterDir(
                                    BaseApplication.appContext
                                ), fileName
                            )
                            if (file.exists()) {
                                filterBean.localPath = file.absolutePath
                            }
                        }
                    }
                    // The caller gets a new list holding the same bean objects, so later changes
                    // to the beans show in both lists.
                    return CollectionUtils.newArrayList(*item.list.toTypedArray())
                }
            }
        }
        // Returned when the catalog is not loaded yet or no category matches.
        return arrayListOf()
    }

    fun searchTransitionByName(name: String): List<TransitionBean> {
        if (transitionCategories.isNotEmpty()) {
            for (item in transitionCategories) {
                if (item.name == name && item.list.isNotEmpty()) {
                    for (transitionBean in item.list) {
                        // The downloaded flag is recomputed on every search, even for beans that
                        // already have a localPath.
                        transitionBean.downloaded = TransitionHelper.isDownloaded(transitionBean.url)
                        if (transitionBean.localPath.isBlank()) {
                            // Resolution order: a bundled asset first, then a downloaded archive,
                            // then a downloaded image in the transition directory.
                            val path = TransitionHelper.findLocalAsset(transitionBean.assetPath)
                            if (path != null) {
                                // The bean's own assetPath is stored here, not the value returned
                                // by findLocalAsset.
                                transitionBean.localPath = transitionBean.assetPath
                            } else if (transitionBean.url.contains("zip")) {
                                val fileName = shortFileName(transitionBean.url)
                                val file: File = File(
                                    PathConstants.getTransitionDir(
                                        BaseApplication.appContext
                                    ), fileName
                                )
                                if (file.exists()) {
                                    // Downloaded archives are resolved into the AE folder under the hash of their path
                                    val name = file.absolutePath.hashCode().toString()
                                    val newFile = File(MiscUtils.getAEPath(), name)
                                    // When resolveDataPath returns an empty or null path,
                                    // localPath stays blank and the next search tries again.
                                    val newPath = AETemplateUtil.resolveDataPath(name, newFile)
                                    if (!TextUtils.isEmpty(newPath)) {
                                        transitionBean.localPath = newPath
                                    }
                                }
                            } else {
                                // Any URL without "zip" in it is looked up as an image file in the
                                // transition directory.
                                val fileName = jpegFileName(transitionBean.url)
                                val file = File(
                                    PathConstants.getTransitionDir(
                                        BaseApplication.appContext
                                    ), fileName
                                )
                                if (file.exists()) {
                                    transitionBean.localPath = file.absolutePath
                                }
                            }
                        }
                    }
                    return CollectionUtils.newArrayList(*item.list.toTypedArray())
                }
            }
        }
        return arrayListOf()
    }

    fun loadFilterList() {
        // Cancelling the earlier job keeps two loads from clearing and filling filterCategories at
        // the same time.
        filterJob?.cancel()
        filterJob = viewModelScope.launch(Dispatchers.IO) {
            // Cached categories are shown first, so the list appears before the network answers.
            // When the cache is empty, nothing is cleared.
            val categorys = MusicAlbumCache.getFilterCategory()
            if (categorys?.list != null) {
                filterCategories.clear()
                categorys.list.forEach { item ->
                    filterCategories.add(item)
                }
                // FilterListLoadAction runs on the main thread after filterCategories has been
                // refilled.
                withContext(Dispatchers.Main, FilterListLoadAction(this@MusicAlbumViewModel))
            }
            // The cached categories are passed to the collector together with the fresh repository
            // results, and errors go to FilterListErrorHandler instead of ending the coroutine
            // silently.
            MusicAlbumRepository.getInstance().getFilterList()
                .catch(FilterListErrorHandler())
                .collect(FilterListCollector(this@MusicAlbumViewModel, categorys))
        }
    }

    fun skipPicProcess() {
        viewModelScope.launch(Dispatchers.Main) {
            picIndexEvent.emit(0)
        }
    }

    fun resetDownloadTransition(transitionBean: TransitionBean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (transitionCategories.isNotEmpty()) {
                for (item in transitionCategories) {
                    if (item.id == transitionBean.categoryId) {
                        // indexOf uses the bean's equals, so the downloaded bean replaces the
                        // entry equal to it in its own category.
                        val index: Int = item.list.indexOf(transitionBean)
                        if (index != -1) {
                            item.list[index] = transitionBean
                        }
                    }
                }
            }
            // The pending transition selection is dropped once the download result has been
            // stored.
            currentTransitionBean = null
            withContext(Dispatchers.Main) {
                // The whole category list is emitted again, not only the changed entry.
                transitionCategoriesEvent.emit(transitionCategories)
            }
        }
    }

    fun loadTransitionList() {
        // Works like loadFilterList, but for the transition catalog, transitionCategories and
        // transitionJob.
        transitionJob?.cancel()
        transitionJob = viewModelScope.launch(Dispatchers.IO) {
            val categorys = MusicAlbumCache.getTransitionCategory()
            if (categorys?.list != null) {
                transitionCategories.clear()
                categorys.list.forEach { item ->
                    transitionCategories.add(item)
                }
                withContext(Dispatchers.Main, TransitionListLoadAction(this@MusicAlbumViewModel))
            }
            MusicAlbumRepository.getInstance().getTransitionCategories()
                .catch(TransitionListErrorHandler())
                .collect(TransitionListCollector(this@MusicAlbumViewModel, categorys))
        }
    }

    fun sendOpenTransition() {
        viewModelScope.launch {
            openTransitionEvent.emit(0)
        }
    }

    fun changeFilterLookup(config: VisualFilterConfig) {
        viewModelScope.launch {
            filterLookupEvent.emit(config)
        }
    }

    fun sendVideoAspectChange(data: CanvasInfo) {
        viewModelScope.launch {
            ratioChangeEvent.emit(data)
        }
    }

    fun checkRemoveItem(item: EditAEMediaInfo) {
        // At least one item must always remain, so a list of zero or one items is left unchanged.
        if (mediaInfoList.isEmpty() || mediaInfoList.size == 1) return
        val index = mediaInfoList.indexOf(item)
        if (index != -1) {
            mediaInfoList.removeAt(index)
        }
        // Items are renumbered before the progress points are rebuilt, because setMediaInfoList
        // reads the new lineStart values.
        setMediaInfoPos()
        setMediaInfoList()
        viewModelScope.launch(Dispatchers.Main) {
            mediaInfoListEvent.emit(mediaInfoList)
        }
    }

    /**
     * Snaps the playback progress to the start of the item it falls in and
     * publishes it when it changed.
     */
    fun updateCurrentProgress(progress: Float) {
        // At least two points are needed, a start and an end. With fewer, the call does nothing.
        if (progressPoints.size > 1) {
            // Progress wraps around the total length. With points [0, 3, 6, 9] and progress 10.5,
            // clip is 1.5 and snaps to 0. A progress of 7 snaps to 6.
            val clip = progress % progressPoints.last()
            var offset = 0f
            // forEach is inline, so the return below leaves updateCurrentProgress itself as soon
            // as the first point past clip is found.
            progressPoints.forEach {
                if (clip >= it) {
                    offset = it
                } else {
                    // Nothing is emitted while playback stays inside the same item.
                    if (currentProgress != offset) {
                        currentProgress = offset
                        viewModelScope.launch(Dispatchers.Main) {
                            currentProgressEvent.emit(currentProgress)
                        }
                    }
                    return
                }
            }
        }
    }

    fun changeFilterValue(value: Float) {
        viewModelScope.launch {
            changeFilterEvent.emit(value)
        }
    }

    fun changeTransition(transition: Transition) {
        viewModelScope.launch {
            changeTransitionEvent.emit(transition)
        }
    }

    fun resetDownloadFilter(filterBean: FilterBean) {
        viewModelScope.launch(Dispatchers.IO) {
            if (filterCategories.isNotEmpty()) {
                for (item in filterCategories) {
                    if (item.id == filterBean.categoryId) {
                        val index: Int = item.list.indexOf(filterBean)
                        if (index != -1) {
                            item.list[index] = filterBean
                        }
                    }
                }
            }
            selectedFilter = null
            withContext(Dispatchers.Main) {
                filterCategoriesEvent.emit(filterCategories)
            }
        }
    }

    fun updateEditMediaInfo(editAEMediaInfo: EditAEMediaInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            var index = -1
            // The whole list is scanned, so when several items share a name, the last one is
            // replaced.
            mediaInfoList.forEachIndexed { i, info ->
                if (info.name == editAEMediaInfo.name) {
                    index = i
                }
            }
            if (index != -1) {
                mediaInfoList[index] = editAEMediaInfo
                withContext(Dispatchers.Main) {
                    mediaInfoListEvent.emit(mediaInfoList)
                }
            }
        }
    }

    /**
     * Rebuilds every item as an image renumbered by its position, each starting
     * three seconds after the previous one.
     */
    fun setMediaInfoPos() {
        // Every item is rebuilt as an IMAGE named by its index, with lineStart set to index times
        // 3. The third item starts at 6.0 whatever its duration is, while its duration and
        // transition are kept.
        val newInfoList = ArrayList<EditAEMediaInfo>()
        mediaInfoList.forEachIndexed { index, info ->
            val editAEMediaInfo = EditAEMediaInfo(
                index.toString(),
                ReplaceMedia.IMAGE,
                info.mediaObject,
                MediaObjectUtils.getMediaPath(info.mediaObject),
                info.aspectRatio,
                info.duration,
                index * 3.0f,
                transition = info.transition
            )
            newInfoList.add(editAEMediaInfo)
        }
        mediaInfoList.clear()
        mediaInfoList.addAll(newInfoList)
    }

    /**
     * Collects the start time of every item plus the end of the last one.
     */
    fun setMediaInfoList() {
        // Points are rebuilt from scratch, so calling this twice gives the same result.
        progressPoints.clear()
        var count = 0f

        for (item in mediaInfoList) {
            // Only IMAGE and VIDEO items add points. Other types are skipped and do not move the
            // end time.
            when (item.replaceMedia) {
                ReplaceMedia.IMAGE -> {
                    progressPoints.add(item.lineStart)
                    count = item.lineStart + item.duration
                }

                ReplaceMedia.VIDEO -> {
                    progressPoints.add(item.lineStart)
                    count = item.lineStart + item.duration
                }

                else -> {}
            }
        }

        // The closing point is the end of the last image or video. One item of 3 seconds starting
        // at 0 gives [0, 3].
        if (progressPoints.isNotEmpty()) {
            progressPoints.add(count)
        }
    }

    fun setAEMediaInfo(list: List<LocalMedia>) {
        // The media list and the progress points are reset here.
        mediaInfoList.clear()
        progressPoints.clear()
        // Every picture lasts 3 seconds. Videos keep their own length.
        val duration: Float = 3f
        var count = 0f
        list.forEachIndexed { index, localMedia ->
            val isVideo = MediaUtils.isVideo(localMedia.mineType)
            val aeMediaObject = MediaObjectUtils.createMediaObject(localMedia)
            val path = MediaObjectUtils.getMediaPath(aeMediaObject)
            // Width divided by height. A width of 0 falls back to 1.
            val picSpeed = if (localMedia.width == 0) {
                1f
            } else {
                (localMedia.width * 1f) / localMedia.height
            }
            if (isVideo) {
                // The video's duration is converted with MiscUtils.ms2s, and the video starts at
                // the running total before being added to it.
                val endTime = MiscUtils.ms2s(localMedia.duration.toInt())
                mediaInfoList.add(
                    EditAEMediaInfo(
                        index.toString(),
                        ReplaceMedia.VIDEO,
                        aeMediaObject,
                        path,
                        picSpeed,
                        endTime,
                        count
                    )
                )
                count += endTime
            } else {
                // The total is advanced first, so the image starts at count minus 3. An image,
                // then a 5-second video, then an image start at 0, 3 and 8.
                count += duration
                mediaInfoList.add(
                    EditAEMediaInfo(
                        index.toString(),
                        ReplaceMedia.IMAGE,
                        aeMediaObject,
                        path,
                        picSpeed,
                        duration,
                        count - duration
                    )
                )
            }
        }

        // Builds the same points setMediaInfoList would. The example above gives [0, 3, 8, 11].
        var total = 0f
        for (item in mediaInfoList) {
            when (item.replaceMedia) {
                ReplaceMedia.IMAGE, ReplaceMedia.VIDEO -> {
                    // Each image or video adds its start point.
                    progressPoints.add(item.lineStart)
                    total = item.lineStart + item.duration
                }

                else -> {}
            }
        }
        if (progressPoints.isNotEmpty()) {
            progressPoints.add(total)
        }
        // The screens build their scenes and the album list its cards on this event.
        viewModelScope.launch(Dispatchers.Main) {
            mediaInfoListEvent.emit(mediaInfoList)
        }
    }

    /**
     * New items are appended after the existing ones, and the list is not cleared first.
     */
    fun addAEMediaInfo(list: MutableList<LocalMedia>) {
        val duration: Float = 3f
        var count = 0f
        list.forEachIndexed { index, localMedia ->
            val isVideo = MediaUtils.isVideo(localMedia.mineType)
            val aeMediaObject = MediaObjectUtils.createMediaObject(localMedia)
            val path = MediaObjectUtils.getMediaPath(aeMediaObject)
            val picSpeed = if (localMedia.width == 0) {
                1f
            } else {
                (localMedia.width * 1f) / localMedia.height
            }
            if (isVideo) {
                val endTime = MiscUtils.ms2s(localMedia.duration.toInt())
                this.mediaInfoList.add(
                    EditAEMediaInfo(
                        index.toString(),
                        ReplaceMedia.VIDEO,
                        aeMediaObject,
                        path,
                        picSpeed,
                        endTime,
                        count
                    )
                )
                count += endTime
            } else {
                // The running total matters only for videos. Images start at index times 3 within
                // the new batch.
                count += duration
                this.mediaInfoList.add(
                    EditAEMediaInfo(
                        index.toString(),
                        ReplaceMedia.IMAGE,
                        aeMediaObject,
                        path,
                        picSpeed,
                        duration,
                        index * duration
                    )
                )
            }
        }
        // Renumbering rewrites the names and start times of old and new items alike, so the
        // indexes from this batch do not last.
        setMediaInfoPos()
        setMediaInfoList()

        viewModelScope.launch(Dispatchers.Main) {
            mediaInfoListEvent.emit(mediaInfoList)
        }
    }
}

/*
 * Holds the state behind a local media picker: it loads albums off the main thread, keeps the
 * folder list, current folder and the user's selection, and publishes each change on its own
 * MutableSharedFlow for screens to collect. updateFunnelData should run before initMedia, because
 * the album query reads mediaLimit's needTypes and the failure report reads templateResponse and
 * funnelMap. These flows keep no replay, so a value emitted before a collector subscribes is
 * dropped. Flows typed Int carry a fixed 0 and work only as event signals.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.CollectionUtils
import com.video.music.editor.maker.R
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.model.media.needTypes
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.media.AlbumConfig
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.repository.util.media.LocalMediaLoader
import com.bribeza.video.repository.util.report.DebugAlbumInfo
import com.bribeza.video.repository.util.report.PhotoInfo
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class SelectMediaMainViewModel(application: Application) : AndroidViewModel(application) {

    val folderListFlow = MutableSharedFlow<List<LocalMediaFolder>>()

    val selectedMediaFlow = MutableSharedFlow<List<LocalMedia>>()

    val currentFolderFlow = MutableSharedFlow<LocalMediaFolder>()

    val countFlow = MutableSharedFlow<Int>()

    val closeDefaultListFlow = MutableSharedFlow<Int>()

    val openDefaultListFlow = MutableSharedFlow<Int>()

    val takePhotoFlow = MutableSharedFlow<Int>()

    val newMediaFlow = MutableSharedFlow<LocalMedia>()

    var extraFunnelData: Map<String, Any>? = null
        private set

    val folderList = mutableListOf<LocalMediaFolder>()

    var mediaLimit = MediaLimit()
        private set

    var selectedMedia = mutableListOf<LocalMedia>()
        private set

    var currentFolder: LocalMediaFolder = LocalMediaFolder()
        private set

    var funnelMap: Map<String, Any> = mutableMapOf<String, Any>()
        private set

    var templateResponse: TemplateResponse? = null

    var category: Category = localCategory()
        private set

    var selectTime = 0L

    var isListReady = false

    // The template is a special (segmentation) one: the picker opens with its default list.
    var isSpecialMode = false

    /**
     * A null category keeps the previous value, which starts as localCategory(). Every other
     * argument overwrites its field, nulls included.
     */
    fun updateFunnelData(
        mediaLimit: MediaLimit,
        templateResponse: TemplateResponse?,
        funnelMap: Map<String, Any>,
        category: Category?,
        extraFunnelData: Map<String, Any>?
    ) {
        this.mediaLimit = mediaLimit
        category?.let {
            this.category = category
        }
        this.templateResponse = templateResponse
        this.funnelMap = funnelMap
        this.extraFunnelData = extraFunnelData
    }

    // Report name of the page that opened the picker; unknown values fall through to Unit.
    fun createFormerPage() = when (funnelMap["create_former_page"]) {
        // Matching uses equality against Int constants, so only an Int 2 maps to "preview". A Long
        // 2 or a missing key falls to else and yields Unit's string form.
        0 -> "create_the_same"
        1 -> "favorite"
        2 -> "preview"
        3 -> "recommend"
        4 -> "create_one_more"
        5 -> "recommend_card"
        else -> Unit
    }.toString()

    fun initMedia() {
        // The album load and its collection run on the IO dispatcher, so folderList is filled off
        // the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val application: Application = getApplication()
            LocalMediaLoader.loadMedia(
                application,
                AlbumConfig(mediaLimit.needTypes)
            ).catch {
                runCatching {
                    templateResponse?.let {
                        val isCategory = if (it.isSegmentation()) "special" else "normal"
                        PhotoInfo.reportPhotoInfo(
                            PhotoInfo.PhotoAction.ACTION_412,
                            createFormerPage(),
                            isCategory,
                            it.id,
                            isPro = it.isPro
                        )
                    }

                    DebugAlbumInfo.reportAlbumInfo(
                        DebugAlbumInfo.AlbumAction.ACTION_3, errorMessage = it.message.toString()
                    )
                }
            }.collect {
                // Each emission replaces folderList wholesale, so earlier entries do not build up.
                folderList.clear()
                folderList.addAll(it)
                // The total counts media in every folder: folders of 3 and 5 items report 8. An
                // empty total sends no report.
                var mediaCount = 0
                folderList.forEach {
                    mediaCount += it.mediaList.size
                }
                if (mediaCount > 0) {
                    DebugAlbumInfo.reportAlbumInfo(
                        DebugAlbumInfo.AlbumAction.ACTION_2, mediaCount
                    )
                }
                folderListFlow.emit(it)

                // The first folder becomes the current one. If that folder holds no media, a 2100
                // create action is reported on a copy of funnelMap, so funnelMap itself is not
                // changed.
                if (it.isNotEmpty()) {
                    val localMediaFolder = it.first()
                    if (localMediaFolder.mediaList.isEmpty()) {
                        val tempMap = mutableMapOf<String, Any>()

                        tempMap.putAll(funnelMap)
                        tempMap["ud_create_action"] = 2100

                        VideoCreateFunnelReport.reportVideoCreate(tempMap)
                    }
                    updateSelectMediaFolder(localMediaFolder)
                }
            }
        }
    }

    /**
     * Duplicates are not checked. A copy is emitted so collectors keep a stable list while
     * selectedMedia changes later.
     */
    fun addSelectMedia(localMedia: LocalMedia) {
        viewModelScope.launch {
            selectedMedia.add(localMedia)
            val emitList = CollectionUtils.newArrayList(*selectedMedia.toTypedArray())
            selectedMediaFlow.emit(emitList)
        }
    }

    fun sendPhotoPath(path: String) {
        if (path.isBlank()) return
        viewModelScope.launch(Dispatchers.Main) {
            val tempMedia = LocalMedia()
            if (!path.isEmpty()) {
                tempMedia.dateAddedTime = System.currentTimeMillis()
                tempMedia.path = path
                tempMedia.originPath = path
            }

            // The new photo is put first only in folders named "Recent" or "Camera" that already
            // hold media. newMediaFlow emits it even when no folder takes it.
            folderList.forEach {
                if ((it.folderName == "Recent" || it.folderName == "Camera") && it.mediaList.size > 0) {
                    it.mediaList.add(0, tempMedia)
                }
            }
            newMediaFlow.emit(tempMedia)
        }
    }

    fun updateSelectMediaFolder(localMediaFolder: LocalMediaFolder) {
        viewModelScope.launch(Dispatchers.Main) {
            currentFolder = localMediaFolder
            currentFolderFlow.emit(localMediaFolder)
        }
    }

    fun sendTakePhoto() {
        viewModelScope.launch(Dispatchers.Main) {
            takePhotoFlow.emit(0)
        }
    }

    /**
     * An index at or past the end removes nothing, but the current list is still re-emitted.
     */
    fun removeSelectMedia(index: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            if (index < selectedMedia.size) {
                selectedMedia.removeAt(index)
            }
            val emitList = CollectionUtils.newArrayList(*selectedMedia.toTypedArray())
            selectedMediaFlow.emit(emitList)
        }
    }

    /**
     * Returns 0 when item may be added, otherwise the string id of the limit it would break. Any
     * mime type that is not a video counts as an image.
     */
    fun maxCountResId(item: LocalMedia): Int {
        var imageCount = 0
        var videoCount = 0
        selectedMedia.forEach {
            if (MediaMimeTypes.isVideo(it.mineType)) {
                videoCount++
            } else {
                imageCount++
            }
        }

        val maxVideoCount = mediaLimit.videoNeed
        val maxImageCount = mediaLimit.imageNeed

        return if (MediaMimeTypes.isVideo(item.mineType)) {
            // Example: videoNeed 2, imageNeed 3, with 1 video and 4 images selected gives a total
            // of 5, which equals the cap of 5, so a video item gets video_max_count. When
            // videoNeed is 0 this branch always returns 0.
            if (maxVideoCount > 0 && (videoCount == maxVideoCount || imageCount + videoCount == maxImageCount + maxVideoCount)) {
                R.string.video_max_count
            } else {
                0
            }
        } else {
            // Example: imageNeed 3, videoNeed 0, with 3 images selected gives image_max_count.
            // With imageNeed 2, videoNeed 1, and 2 images plus 1 video selected, the next branch
            // gives media_max_count.
            if (maxImageCount != 0 && maxVideoCount == 0 && imageCount == maxImageCount) {
                R.string.image_max_count
            } else if (imageCount + videoCount == maxImageCount + maxVideoCount) {
                R.string.media_max_count
            } else {
                0
            }
        }
    }

    fun sendCloseDefaultList() {
        // The 0 carries no meaning; collectors react to the emission alone.
        viewModelScope.launch(Dispatchers.Main) {
            closeDefaultListFlow.emit(0)
        }
    }

    fun sendOpenDefaultList() {
        viewModelScope.launch(Dispatchers.Main) {
            openDefaultListFlow.emit(0)
        }
    }
}

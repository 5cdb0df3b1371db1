/*
 * Backs a local media picker by loading album folders on the IO dispatcher, caching them and
 * publishing them through shared flows. It also tracks the current folder and the selected items,
 * and relays UI signals such as opening or closing the list and taking a photo. It downloads
 * background material files into the segment directory and decides which limit message, if any,
 * blocks adding another item. Call updateMediaLimit before initMedia, because loading reads
 * mediaLimit.needTypes at launch time.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.R
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.model.media.needTypes
import com.bribeza.video.repository.data.reponse.localCategory
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.media.AlbumConfig
import com.bribeza.video.repository.util.media.MediaMimeTypes
import com.bribeza.video.repository.util.media.LocalMediaLoader
import com.bribeza.video.repository.util.report.DebugAlbumInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCutoutMediaMainViewMode(application: Application) : AndroidViewModel(application) {
    /**
     * These flows are created with no replay, so a collector that subscribes after an emission
     * never sees it.
     */
    val folderListFlow = MutableSharedFlow<List<LocalMediaFolder>>()

    val currentFolderFlow = MutableSharedFlow<LocalMediaFolder>()

    val selectedMediaFlow = MutableSharedFlow<List<LocalMedia>>()

    // 关闭相册列表
    val closeDefaultListFlow = MutableSharedFlow<Int>()

    // 打开相册列表
    val openDefaultListFlow = MutableSharedFlow<Int>()

    // 去拍照
    val takePhotoFlow = MutableSharedFlow<Int>()

    // 保存拍照完之后的路径
    val photoPathFlow = MutableSharedFlow<String>()

    /**
     * Holds the last folder list from the loader and is cleared and refilled on each emission.
     */
    val folders = mutableListOf<LocalMediaFolder>()

    var mediaLimit = MediaLimit()
        private set

    var templateResponse: TemplateResponse? = null

    /**
     * Every change re-emits a new ArrayList copy through selectedMediaFlow, so collectors never
     * hold this live list.
     */
    var selectedMedia = mutableListOf<LocalMedia>()
        private set

    var selectedFolder = LocalMediaFolder()
        private set

    var category: Category? = localCategory()
        private set

    // The entrance that opened the picker (SelectCutoutMediaActivity's FROM_SOURCE).
    var fromSource = ""

    /**
     * Loader errors are reported and then dropped by catch, which ends the flow, so folderListFlow
     * emits nothing on failure.
     */
    fun initMedia() {
        viewModelScope.launch(Dispatchers.IO) {
            LocalMediaLoader.loadMedia(
                getApplication(), AlbumConfig(
                    mediaLimit.needTypes
                )
            ).catch { throwable ->
                runCatching {
                    // runCatching keeps a failure in reporting from escaping the catch operator.
                    DebugAlbumInfo.reportAlbumInfo(
                        DebugAlbumInfo.AlbumAction.ACTION_3,
                        errorMessage = throwable.message.toString()
                    )
                }
            }.collect { collectFolders ->
                folders.clear()
                folders.addAll(collectFolders)
                // Adds up the items in all folders, so folders of 3 and 5 items give 8, which is
                // reported only when it is above zero.
                var picCount = 0
                folders.forEach {
                    picCount += it.mediaList.size
                }
                if (picCount > 0) {
                    DebugAlbumInfo.reportAlbumInfo(
                        DebugAlbumInfo.AlbumAction.ACTION_2,
                        picCount
                    )
                }
                folderListFlow.emit(collectFolders)
                // The first folder becomes the default, and an empty result leaves selectedFolder
                // unchanged.
                if (collectFolders.isNotEmpty()) {
                    updateSelectMediaFolder(collectFolders[0])
                }
            }
        }
    }

    fun updateSelectMediaFolder(localMediaFolder: LocalMediaFolder) {
        // Switching to Main means selectedFolder is written on the main thread, even when
        // initMedia calls this from its IO collector.
        viewModelScope.launch(Dispatchers.Main) {
            selectedFolder = localMediaFolder
            currentFolderFlow.emit(localMediaFolder)
        }
    }

    fun addSelectMedia(localMedia: LocalMedia) {
        // Appends without checking limits or duplicates; callers use maxCountMessage first.
        viewModelScope.launch {
            selectedMedia.add(localMedia)
            selectedMediaFlow.emit(CollectionUtils.newArrayList(*selectedMedia.toTypedArray()))
        }
    }

    /**
     * 更新可选择数目，以及默认加载的资源
     */
    fun updateMediaLimit(
        mediaLimit: MediaLimit,
        templateResponse: TemplateResponse?,
        category: Category?
    ) {
        this.mediaLimit = mediaLimit
        this.templateResponse = templateResponse
        this.category = category
    }

    var currentPath = ""

    /**
     * 删除已选择的图片
     */
    fun removeSelectMedia(position: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            // An out-of-range position removes nothing but still re-emits the current selection.
            if (position < selectedMedia.size) {
                selectedMedia.removeAt(position)
            }
            selectedMediaFlow.emit(CollectionUtils.newArrayList(*selectedMedia.toTypedArray()))
        }
    }

    fun sendCloseDefaultList() {
        viewModelScope.launch(Dispatchers.Main) {
            // The emitted 0 carries no data and only acts as a signal to collectors.
            closeDefaultListFlow.emit(0)
        }

    }

    fun sendOpenDefaultList() {
        viewModelScope.launch(Dispatchers.Main) {
            openDefaultListFlow.emit(0)
        }

    }

    fun sendTakePhoto() {
        viewModelScope.launch(Dispatchers.Main) {
            takePhotoFlow.emit(0)
        }
    }

    fun sendPhotoPath(path: String) {
        viewModelScope.launch(Dispatchers.Main) {
            photoPathFlow.emit(path)
        }
    }


    private fun fileName(filePath: String): String {
        return try {
            // Keeps the leading slash, so "/a/b.jpg" gives "/b.jpg"; a path with no slash makes
            // substring(-1) throw, and the name falls back to a timestamp plus ".jpg".
            filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (e: Exception) {
            System.currentTimeMillis().toString() + ".jpg"
        }
    }

    /**
     * 获取素材文件后保存路径
     */
    fun downLoadBackground(filePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // "x/clip.zip" yields the extension "zip" and is skipped; a path with no dot
                // yields the whole string as its last part.
                val parts = filePath.split(".")
                val extension = parts.getOrNull(parts.size - 1)
                if (extension == "zip") {
                    return@launch
                }
                val fileName = fileName(filePath)
                val targetFile = File(
                    PathConstants.getSegmentDirPath(
                        BaseApplication.appContext
                    ), fileName
                )
                // An existing target counts as already downloaded, so nothing is fetched again.
                if (targetFile.exists()) {
                    return@launch
                }
                // Downloading to a uniquely named temp file and moving it only on completion keeps
                // partial data away from the target name that the exists check relies on.
                val tmpFile = PathConstants.getTempFilePath(
                    BaseApplication.appContext,
                    "" + System.currentTimeMillis() + ".tmp"
                )
                DownloadFileManager.download(filePath, tmpFile)
                DownloadFileManager.getDownloadFlow(filePath).collect {
                    withContext(Dispatchers.Main) {
                        // The move happens only once progress reaches 100 with no exception;
                        // earlier progress updates do nothing.
                        if (it.exception == null && it.percent >= 100) {
                            FileUtils.move(
                                tmpFile,
                                targetFile.absolutePath
                            )
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns a string resource id for the blocking limit, or 0 when the item may be added, after
     * counting the current selection by type.
     */
    fun maxCountMessage(item: LocalMedia): Int {
        var imageCount = 0
        var videoCount = 0
        selectedMedia.forEach { media ->
            if (MediaMimeTypes.isVideo(media.mineType)) videoCount++ else imageCount++
        }
        val videoMax = mediaLimit.videoNeed
        val imageMax = mediaLimit.imageNeed
        //选择视频
        if (MediaMimeTypes.isVideo(item.mineType)) {
            // With videoMax 2 and imageMax 3, two selected videos, or five items in total, block
            // another video.
            if (videoMax > 0 && (videoCount == videoMax || imageCount + videoCount == imageMax + videoMax)) {
                return R.string.video_max_count
            }
        } else {
            // In an image-only limit such as imageMax 3 and videoMax 0, three images give
            // image_max_count; otherwise a full combined total such as 2 images plus 1 video
            // against 2 plus 1 gives media_max_count.
            if (imageMax != 0 && videoMax == 0 && imageCount == imageMax) {
                return R.string.image_max_count
            }
            return if (imageCount + videoCount == imageMax + videoMax) {
                R.string.media_max_count
            } else {
                0
            }
        }
        return 0
    }
}

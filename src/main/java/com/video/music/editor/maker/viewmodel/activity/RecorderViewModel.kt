/*
 * Holds the UI events and template state of a recorder screen, and loads template effects into
 * RecorderCore. Small methods push one-shot events into shared flows on viewModelScope. Templates
 * move through a pipeline. loadRecorderTemplateList fills categories. findTemplates returns one
 * category's templates and sets local paths from zips that are already unpacked. downloadTemplate
 * and handleDownloadedFile fetch and unpack a template. preAEFragment then reads its config.json
 * and gives layers, backgrounds, blend effects and music to RecorderCore. handleDownloadedFile
 * only acts on downloadingTemplate, so that field must be set before a download finishes.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.models.AEFragmentInfo
import com.alvaza.models.MediaObject
import com.alvaza.recorder.api.RecorderCore
import com.alvaza.utils.AEFragmentUtils
import com.alvaza.utils.MiscUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.model.ve.TemplateMedia
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import com.bribeza.video.repository.data.reponse.recorder.RecorderTemplateBean
import com.bribeza.video.repository.data.source.repository.RecorderRepository
import com.bribeza.video.veimpl.util.AETemplateUtil
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecorderViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set only by loadRecorderTemplateList. That method cancels the previous job first, so a new
     * load replaces an older one instead of running alongside it.
     */
    var loadJob: Job? = null
    /**
     * 是否使用MediaObject
     */
    var isMediaObjectMode = false
    var mode = 0
    var pendingTemplate: RecorderTemplateBean? = null
    /**
     * 录制按钮状态 true 是录制动画状态，false是空闲状态
     */
    val recordingState = MutableSharedFlow<Boolean>()

    /**
     * Each flow here is a MutableSharedFlow with no replay and no buffer. An emit while nothing
     * collects is dropped, and an emit with collectors waits until they take it. Screens must
     * subscribe before the events they need are sent.
     */
    val progressState =
        MutableSharedFlow<Int>()

    /**
     * The Int flows emitted by the methods below always receive 0. The value carries no data, only
     * the fact that the event happened.
     */
    val resolutionState = MutableSharedFlow<Int>()

    val fileState = MutableSharedFlow<Int>()

    val flashModeState = MutableSharedFlow<Int>()

    val frontCameraState = MutableSharedFlow<Boolean>()

    val cancelState = MutableSharedFlow<Int>()

    val closeState = MutableSharedFlow<Int>()

    val selectState = MutableSharedFlow<Int>()

    val extraState = MutableSharedFlow<Int>()

    val extraFlag = MutableSharedFlow<Boolean>()

    /**
     * 分类数据
     */
    val categoriesState =
        MutableSharedFlow<List<RecorderCategory>>()

    val resetState = MutableSharedFlow<Int>()

    /**
     * The camera's supported flash modes, for the menu's flash button.
     */
    val flashModesState = MutableSharedFlow<List<String>>()

    /**
     * The preview's height (480, 720 or 1080) and the export's (1080 once unlocked, 0 before).
     */
    private var previewHeight = 720
    /**
     * Written by setOutputHeight and read by getOutputMode; both names refer to this one value.
     */
    private var outputMode = 0

    fun getPreviewHeight() = previewHeight

    fun setPreviewHeight(height: Int) {
        previewHeight = height
    }

    fun getOutputMode() = outputMode

    fun setOutputHeight(height: Int) {
        outputMode = height
    }


    var recorderState = 0

    /**
     * 标识当前下载的模板，用于下载完成并解压完成后，重新匹配下下载信息
     */
    var downloadingTemplate: RecorderTemplateBean? = null

    var selectedTemplate: RecorderTemplateBean? = null

    //功能分类信息
    val categories = mutableListOf<RecorderCategory>()

    /**
     * With mediaType 2 or higher, applyLayerInfos treats an editable layer as replaceable only if
     * its name contains this text.
     */
    private val layerNameFilter = "Replaceable"
    /**
     * Keyed by layer name. applyLayerInfos reads it only when isMediaObjectMode is true.
     */
    val mediaObjects = hashMapOf<String, MediaObject>()
    /**
     * Per-slot file paths that applyLayerInfos uses when the active media source is empty. An
     * empty entry falls back to the template's own asset.
     */
    val pathList = arrayListOf<String>()

    /**
     * Per-slot media that applyLayerInfos uses when isMediaObjectMode is false. preAEFragment
     * refills it with the camera media, so on that path it holds zero or one entry.
     */
    val objects = arrayListOf<MediaObject>()

    /**
     * The loaded template's media entries, in config order. resolveLayerPath matches layers
     * against them by refId.
     */
    val templateMedia = arrayListOf<TemplateMedia>()

    /**
     * 显示录制状态
     */
    fun showMenu(isRecording: Boolean) {
        viewModelScope.launch {
            recordingState.emit(isRecording)
        }
    }

    /**
     * 开关闪光灯
     */
    fun switchFlashMode() {
        viewModelScope.launch {
            flashModeState.emit(0)
        }
    }

    fun closeTemplate() {
        viewModelScope.launch {
            closeState.emit(0)
        }
    }

    fun cancelRecorder() {

        viewModelScope.launch {
            cancelState.emit(0)
        }
    }

    fun showResolution() {
        viewModelScope.launch {
            resolutionState.emit(0)
        }

    }

    fun selectTemplate() {
        viewModelScope.launch {
            selectState.emit(0)
        }
    }

    fun switchFile() {
        viewModelScope.launch {
            fileState.emit(0)
        }
    }

    fun checkFlashMode(isFront: Boolean) {
        viewModelScope.launch {
            frontCameraState.emit(isFront)
        }
    }

    fun setProgress(process: Int) {
        viewModelScope.launch {
            progressState.emit(process)
        }
    }

    /**
     * 查找模版列表
     *
     * @param name
     */
    fun findTemplates(name: String): List<RecorderTemplateBean> {
        // Returns the templates of the first category whose name matches and that has templates. A
        // matching category with no templates is passed over, and no match gives an empty list.
        if (categories.isNotEmpty()) {
            for (recorderCategory in categories) {
                if (recorderCategory.name == name
                    && recorderCategory.templates.isNotEmpty()
                ) {
                    for (model in recorderCategory.templates) {
                        // zip data
                        if (model.localPath.isBlank() && model.file.contains("zip")) {
                            // The zip is looked for under the same name and folder that
                            // downloadTemplate uses. The unpack folder is named after the hash of
                            // the zip's absolute path, as in handleDownloadedFile, so a template
                            // fetched earlier is found again. For example, a file value ending in
                            // /t1.zip points to t1.zip in the template folder; if its path hashes
                            // to 12345, the data is looked for under AE path/12345.
                            val zipName = fileNameFromPath(model.file)
                            val zipFile = File(
                                PathConstants.getTemplateDirPath(
                                    BaseApplication.appContext
                                ), zipName
                            )
                            if (zipFile.exists()) {
                                val targetDir =
                                    File(MiscUtils.getAEPath(), zipFile.absolutePath.hashCode().toString())
                                val aeDataPath = AETemplateUtil
                                    .resolveDataPath(zipFile.absolutePath.hashCode().toString(), targetDir)
                                // An empty result means no usable data was unpacked. localPath
                                // then stays blank, and the next call checks again.
                                if (!TextUtils.isEmpty(aeDataPath)) {
                                    model.localPath = aeDataPath
                                }
                            }
                        }
                    }
                    // Returns a copy, so changes to the returned list leave the category alone.
                    // The beans themselves are shared and carry the localPath just set.
                    return ArrayList(recorderCategory.templates)
                }
            }
        }
        return ArrayList()
    }

    /**
     * 刷新模版列表
     *
     * @param templateBean
     */
    fun resetDownloadTemplate(templateBean: RecorderTemplateBean) {
        // Runs on IO, then switches to Main to reset the progress. downloadingTemplate is cleared
        // here, so handleDownloadedFile does nothing until a new template is marked as
        // downloading.
        viewModelScope.launch(Dispatchers.IO) {
            if (categories.isNotEmpty()) {
                for (category in categories) {
                    if (category.id == templateBean.id) {
                        // In each category whose id equals the template's id, the bean equal to
                        // templateBean is replaced by templateBean itself. The replacement goes
                        // into a new list, so anyone holding the old list does not see the change.
                        val index = category.templates.indexOf(templateBean)
                        if (index != -1) {
                            category.templates = category.templates.toMutableList().also { it[index] = templateBean }
                        }
                    }
                }
            }
            downloadingTemplate = null
            withContext(Dispatchers.Main) {
                resetDownloadTemplateProgress(this@RecorderViewModel)
            }
        }

    }


    //解析模板配置
    fun preAEFragment(path: String) {
        try {
            // path must be an unpacked template folder. An empty read of its config.json returns
            // before RecorderCore is touched, and anything thrown is caught by the outer try.
            val config = File(path, "config.json")
            val json = FileUtils.readTxtFile(config.absolutePath)
            if (TextUtils.isEmpty(json))
                return

            // config.json is the template's configuration; its AE file is dataPath, relative to the
            // template folder.
            val templateConfig = GsonUtils.fromJson(json, AETemplateConfig::class.java)
            val aeFile = File(path, templateConfig.dataPath).absolutePath
            // Makes the camera media the only replaceable object. setMediaObjects also turns
            // isMediaObjectMode off, so applyLayerInfos fills slots from objects. With no camera
            // media the list is empty, and layers fall back to pathList or the template's own
            // files.
            setMediaObjects(listOfNotNull(RecorderCore.getCameraMedia()))
            // Template media replace the existing list, so refId lookups only see the entries of
            // the template being loaded.
            templateMedia.clear()
            templateMedia.addAll(templateConfig.defaultAllMediaList)    //素材按照顺序引用
            // Loading reports back through this listener. All RecorderCore setup happens inside
            // onLoadComplete, and onLoadFailed does nothing.
            AEFragmentUtils.load(
                aeFile,
                object : AEFragmentUtils.AEFragmentListener {
                    override fun onLoadComplete(info: AEFragmentInfo?) {
                        try {
                            viewModelScope.launch {
                                updateRecorderDuration(this@RecorderViewModel, info)
                            }
                            val preProcessList = templateConfig.processInfoList
                            // Pre-processing (segmentation) counts as enabled only when the first
                            // entry in the list is a segmentation filter.
                            var enablePreProcess = preProcessList.isNotEmpty() && preProcessList[0].isSegmentFilter

                            viewModelScope.launch {
                                emitStartSegmentation(this@RecorderViewModel, kotlin.jvm.internal.Ref.BooleanRef().apply { element = enablePreProcess })
                            }

                            // Earlier resources are cleared before the new fragment, backgrounds,
                            // effects and music are added, so loading another template does not
                            // add to the old one.
                            RecorderCore.clearAllResource(true)
                            info?.isUseAllScene = false
                            // Layers get their media before addAEFragment, so the fragment already
                            // carries it when added. The config's renderType serves as the
                            // mediaType that decides which layers are replaceable.
                            applyLayerInfos(info?.layers!!, templateConfig.renderType, aeFile)
                            RecorderCore.addAEFragment(info)
                            for (bgMedia in templateConfig.bgMediaList) {
                                val mediaObject = bgMedia.buildMediaObject()
                                mediaObject?.isForceSWDecoder = true
                                RecorderCore.addBackgroundMediaObject(mediaObject)
                            }
                            for (blendEffectObject in templateConfig.blendEffectObjectList) {
                                blendEffectObject.isForceSWDecoder = true
                                RecorderCore.addBlendEffect(blendEffectObject)
                            }
                            val music = templateConfig.music
                            if (music != null) {
                                music.setEnableRepeat(true)
                                RecorderCore.addMusic(music)
                            }
                        } catch (e: Throwable) {
                        }
                    }

                    override fun onLoadFailed(i: Int, s: String?) {}
                })

        } catch (e: Throwable) {
        }
    }

    fun downloadTemplate(context: Context, url: String?) {
        // Runs on IO. A null url ends the coroutine without downloading anything.
        viewModelScope.launch(Dispatchers.IO) {
            if (url == null) return@launch
            // The file goes to the template folder under its own name, then is unpacked there.
            val file = File(PathConstants.getTemplateDirPath(context), fileNameFromPath(url))
            DownloadFileManager.download(url, file.absolutePath)
            // Waits for the first progress item that either has an exception or reaches 100
            // percent. Only a finished download with no exception is unpacked. If the flow
            // completes without such an item, first throws inside this coroutine.
            DownloadFileManager.getDownloadFlow(url).first { it.exception != null || it.percent >= 100 }
                .takeIf { it.exception == null }?.let { handleDownloadedFile(context, file) }
        }
    }

    fun setMediaObjects(mediaObjects: List<MediaObject>) {
        // Each call replaces the list and turns media-object mode off. mediaObjects is then
        // ignored until isMediaObjectMode is set true again.
        isMediaObjectMode = false
        this.objects.clear()
        if (mediaObjects.isNotEmpty()) {
            this.objects.addAll(mediaObjects)
        }
    }

    fun loadRecorderTemplateList() {
        loadJob?.cancel()
        // Publishes the cached categories on Main first, then collects the repository flow. The
        // collector is also given the cached value.
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val lastCategory = TemplateCache.getRecorderCategory()
            lastCategory?.list?.let {
                categories.clear()
                categories.addAll(it)
                withContext(Dispatchers.Main) {
                    notifyCategoriesLoaded()
                }
            }

            // If the fetch fails, the error handler drops it and no exception leaves the coroutine.
            RecorderRepository.getInstance().getRecorderCategories()
                .catch { handleRecorderTemplateListError(this, it) }
                .collect(RecorderTemplateCollector(this@RecorderViewModel, lastCategory))
        }
    }

    fun handleDownloadedFile(context: Context, downloadFile: File) {
        val filePath = downloadFile.absolutePath
        // Any path containing zip is treated as an archive; any other file becomes the template's
        // localPath as it is. Both branches do nothing unless downloadingTemplate is set.
        if (filePath.contains("zip")) {
            downloadingTemplate?.let { model ->
                val path = downloadFile.absolutePath
                // Names the unpack folder after the hash of the archive's absolute path.
                // findTemplates uses the same scheme, so both look in the same folder.
                val destPath = path.hashCode().toString()
                val dataFile = File(MiscUtils.getAEPath(), destPath)
                // 检查数据是否已经解压，如果解压过，直接用
                val aeDataPath =
                    AETemplateUtil.resolveDataPath(destPath, dataFile)

                // The data was already unpacked under the hash-named directory, so it is reused
                // and the model path is set to the unpacked data path.
                if (!TextUtils.isEmpty(aeDataPath)) {
                    model.localPath = aeDataPath
                    resetDownloadTemplate(model)
                    preAEFragment(model.localPath)
                } else {
                    try {
                        // Deletes whatever is already in the target folder before unzipping, so
                        // only this archive's files end up there.
                        FileUtils.deleteAll(dataFile)

                        // 解压数据zip并校验
                        val dstDirPath = FileUtils.unzip(context, path, dataFile.absolutePath)
                        // The listing is taken after unzipping, for use by the fallback below.
                        val mvDirs = dataFile.listFiles()

                        if (!TextUtils.isEmpty(dstDirPath)) {
                            val dstDir = File(dstDirPath)
                            // If the unzip target holds config.json, it is the template folder.
                            // Otherwise the first subfolder whose name lacks _mac, in any case, is
                            // used. Either way setMVDirModifi gets the hash name, and the bean is
                            // updated and loaded. If unzip returns an empty path, or no folder
                            // qualifies, downloadingTemplate stays set and nothing is loaded.
                            if (dstDir.isDirectory && File(dstDir, "config.json").exists()) {
                                MiscUtils.setMVDirModifi(destPath)
                                model.localPath = dstDirPath
                                resetDownloadTemplate(model)
                                preAEFragment(model.localPath)
                            } else if (mvDirs != null) {
                                for (dir in mvDirs) {
                                    if (dir.isDirectory && !dir.name.lowercase(Locale.ROOT)
                                            .contains(
                                                "_mac".lowercase(Locale.ROOT)
                                            )
                                    ) {
                                        MiscUtils.setMVDirModifi(destPath)
                                        model.localPath = dir.absolutePath
                                        resetDownloadTemplate(model)
                                        preAEFragment(model.localPath)
                                        break
                                    }
                                }
                            }
                        }
                    } catch (throwable: Throwable) {
                    }
                }
            }
        } else {
            downloadingTemplate?.let { template ->
                template.localPath = downloadFile.absolutePath
                resetDownloadTemplate(template)
                preAEFragment(template.localPath)
            }
        }
    }

    /**
     * 设置资源(有效/自定义 layer,素材)
     *
     * @param layerInfos
     * @param mediaType
     * @param dataPath
     */
    fun applyLayerInfos(layerInfos: List<AEFragmentInfo.LayerInfo>, mediaType: Int, dataPath: String) {
        // Splits the layers into two lists. out holds the NONE_EDIT layers, which always keep the
        // template's assets. temp holds the replaceable layers: with mediaType 2 or more only
        // names containing the filter text, below 2 every editable layer. Editable layers that
        // fail the filter go into neither list and get no path here.
        val out: MutableList<AEFragmentInfo.LayerInfo> = ArrayList()
        val temp: MutableList<AEFragmentInfo.LayerInfo> = ArrayList()
        for (item in layerInfos) {
            if (item.layerType === AEFragmentInfo.LayerType.NONE_EDIT) {//视频不可编辑
                out.add(item)
            } else {
                if (mediaType >= 2) {//普通替换
                    if (item.name.contains(layerNameFilter)) {
                        temp.add(item)
                    }
                } else {
                    temp.add(item)
                }
            }
        }

        var useMediaObject = false
        var size: Int
        // size is the number of user slots: the media count for the active mode, or pathList's
        // size when that count is zero.
        if (isMediaObjectMode) {
            size = mediaObjects.size
            if (size > 0) {
                useMediaObject = true
            } else {
                size = pathList.size
            }
        } else {
            size = objects.size
            if (size > 0) {
                useMediaObject = true
            } else {
                size = pathList.size
            }
        }
        // Slots are filled in order of layer start time. For example, take editable layers
        // Replaceable1 at 2s and Replaceable2 at 0s with one entry in objects. Replaceable2 gets
        // objects[0], and Replaceable1 falls back to resolveLayerPath.
        temp.sortWith { o1: AEFragmentInfo.LayerInfo, o2: AEFragmentInfo.LayerInfo ->
            o1.startTime.compareTo(o2.startTime)
        }
        for (i in temp.indices) {
            val layerInfo = temp[i]
            if (i < size) {
                if (useMediaObject) {
                    val media = if (isMediaObjectMode) {
                        // In media-object mode the lookup is by layer name, so i only limits how
                        // many layers look at all. A name missing from the map falls back to the
                        // template asset.
                        mediaObjects[layerInfo.name]
                    } else {
                        objects[i]
                    }

                    if (null == media) {
                        resolveLayerPath(layerInfo, dataPath)
                    } else {
                        layerInfo.mediaObject = media
                    }
                } else {
                    val path = pathList[i]
                    if (!TextUtils.isEmpty(path)) {
                        layerInfo.path = path   //图片,视频
                    } else {
                        resolveLayerPath(layerInfo, dataPath)
                    }
                }
            } else {
                //超出录制文件列表数量时
                resolveLayerPath(layerInfo, dataPath)
            }
        }
        // 非编辑态内容
        for (layerInfo in out) {
            resolveLayerPath(layerInfo, dataPath)
        }
    }

    fun resolveLayerPath(item: AEFragmentInfo.LayerInfo, dataPath: String) {
        // templateRoot is the folder that holds the AE data file. It is used for the fallback by
        // layer name.
        val templateRoot = File(dataPath).parent
        for (media in templateMedia) {   //按照素材顺序引用
            // Only the first media entry with the layer's refId is used. With no match, the
            // layer's path is left unchanged.
            if (item.refId == media.refId) {   //素材与图层配对
                var path = media.path
                // If the media path does not exist and contains images/, that part is removed and
                // the shorter path is tried. If that is also missing, the layer gets templateRoot
                // joined with its name. For example, a missing t/images/a.png is retried as
                // t/a.png.
                if (!FileUtils.isExist(path)) {
                    //mac模版
                    if (path.contains("images/")) {
                        path = path.replace("images/", "")
                    }
                }
                if (FileUtils.isExist(path)) {
                    item.path = path
                } else {
                    item.path = File(templateRoot, item.name).absolutePath
                }
                break
            }
        }
    }

    fun fileNameFromPath(filePath: String): String {
        // file://xxx
        var zipName = ""
        try {
            // The result keeps its leading slash: a/b/t1.zip gives /t1.zip, which File(parent,
            // child) still places under parent. With no slash, lastIndexOf returns -1 and
            // substring throws. The name then becomes the current time in milliseconds plus .zip.
            zipName = filePath.substring(filePath.lastIndexOf("/"), filePath.length)
        } catch (throwable: Exception) {
            zipName = System.currentTimeMillis().toString() + ".zip"
        }
        return zipName
    }
}

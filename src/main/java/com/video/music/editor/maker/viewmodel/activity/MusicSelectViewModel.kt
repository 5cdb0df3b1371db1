/*
 * Holds the state behind a music picker: remote categories, paged music lists per category, audio
 * found on the device, the selected track, and one file download with progress. initTab fills
 * categoriesFlow. updateMusicList fetches a page for a category, merges it into a copy from
 * getMusicCache, stores the result in categoryMusicCache and emits it on that category's flow, but
 * only if getCategoryFlow has already created that flow. pagingParams is shared across calls and
 * reset whenever the category id changes. downLoadMusic streams a response body to a path from
 * PathConstants and reports percent on downloadProgressFlow; cancelDownloadFile cancels the job
 * and deletes the file. getLocalMusicList collects scanContentProvider, which queries MediaStore
 * and filters by file extension.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.video.music.editor.maker.model.AudioMusicInfo
import com.video.music.editor.maker.model.DownLoadBean
import com.video.music.editor.maker.util.withLoading
import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.source.repository.MusicRepository
import com.bribeza.video.repository.data.source.repository.DownloadRepository
import com.bribeza.view.skeleton.StateView
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends AndroidViewModel so getApplication can supply a Context for path lookups in
 * checkExistsMusic and cancelDownloadFile, without holding an Activity.
 */
class MusicSelectViewModel(application: Application) : AndroidViewModel(application) {

    private val supportedSuffixes: Array<String> = arrayOf(
        "mp3",
        "aac",
        "m4a",
        "ogg",
        "wav",
        "mp2",
        "amr",
        "ac3",
        "wmv",
        "wma"
    )
    /**
     * Paging state for the category in pagingCategoryId. After each response its page follows the
     * response's currentPage.
     */
    private var pagingParams = Page()
    private var pagingCategoryId: String? = null
    private val categoriesFlow = MutableStateFlow<MutableList<Category>>(mutableListOf())
    /**
     * Created lazily by getCategoryFlow. These are MutableSharedFlows with no replay, so a list
     * emitted while nothing collects is dropped.
     */
    private val categoryFlows = mutableMapOf<String, MutableSharedFlow<MutableList<MusicBean>>>()
    /**
     * Last merged list per category id; getMusicCache hands out copies of it.
     */
    val categoryMusicCache = mutableMapOf<String, MutableList<MusicBean>>()
    private var downloadJob: Job? = null
    private var updateJob: Job? = null
    private var localMusicJob: Job? = null
    /**
     * Read by the download loop on each chunk. This class never writes it, so once it is set to
     * true from outside, every later download loop also stops until it is reset.
     */
    var isCancelled = false

    // select music
    val musicInfoFlow = MutableStateFlow(AudioMusicInfo("", "", 0, 0, 0))
    /**
     * No replay, so a scan result emitted before a collector subscribes is lost.
     */
    val localMusicFlow = MutableSharedFlow<MutableList<MusicBean>>()

    /**
     * Launched because emit is suspending; the StateFlow keeps only the most recent info.
     */
    fun addMusicList(info: AudioMusicInfo) {
        viewModelScope.launch {
            musicInfoFlow.emit(info)
        }
    }

    /**
     * Starts one IO coroutine per item and returns before they finish. The list that
     * updateMusicList emits right after this call may still carry the old isExists flags.
     */
    private fun checkExistsMusic(musicList: MutableList<MusicBean>) {
        musicList.map { item ->
            viewModelScope.launch(Dispatchers.IO) {
                val path = PathConstants.getMusicPath(getApplication<Application>().applicationContext, item)
                item.isExists = File(path).exists()
            }
        }

    }

    /**
     * The first withLoading argument says whether categories are already held. Each result
     * replaces the StateFlow value. Errors are printed and swallowed, so the previous categories
     * stay.
     */
    fun initTab(viewSkeleton: StateView? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            MusicRepository.getInstance().getCategories().withLoading(
                presentCategoryList().value.isNotEmpty(), viewSkeleton
            )
                .map { it.toMutableList() }
                .catch { it.printStackTrace() }
                .collect { presentCategoryList().emit(it) }
        }
    }

    /**
     * Each call replaces downloadJob, so cancelDownloadFile reaches only the latest download.
     * Bytes are written on IO, and each progress emit switches to Main.
     */
    fun downLoadMusic(context: Context, info: MusicBean, pos: Int) {
        downloadJob = viewModelScope.launch {
            DownloadRepository.getInstance()
                .download(info.file)
                .collect {
                    withContext(Dispatchers.IO) {
                        val path = PathConstants.getMusicPath(context, info)
                        val fileSize = it.contentLength()
                        val inputStream = it.byteStream()
                        var percent = 0
                        // Opened before the try block, so any existing file at path is overwritten
                        // from the start.
                        val outputStream: FileOutputStream = FileOutputStream(File(path))
                        var totalBytesRead = 0
                        val buffer: ByteArray = ByteArray(8192)
                        var bytesRead: Int
                        val bufferedInputStream = BufferedInputStream(inputStream, 8192)
                        try {
                            // The loop ends at end of stream or when isCancelled is set; a download
                            // stopped by isCancelled leaves a partial file at path.
                            while (bufferedInputStream.read(buffer, 0, 8192)
                                    .also { bytesRead = it } != -1 && !isCancelled
                            ) {
                                outputStream.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead

                                withContext(Dispatchers.Main) {
                                    // Integer percentage of the bytes written so far, computed in Long
                                    // so 100 * totalBytesRead cannot overflow Int for large files;
                                    // e.g. 4096 of 8192 bytes gives 50. An unknown or zero
                                    // contentLength gives 0.
                                    val num = if (fileSize > 0) (100L * totalBytesRead / fileSize).toInt() else 0
                                    // Emits only when the whole percent rises. With fileSize
                                    // 1,000,000, the first 8192 bytes give 0 and nothing is sent;
                                    // a full read of the file sends at most 100 events, each
                                    // carrying categoryId and pos.
                                    if (percent < num) {
                                        percent = num

                                        downloadProgressFlow.emit(
                                            DownLoadBean(
                                                num,
                                                info.categoryId,
                                                pos, info.file
                                            )
                                        )
                                    }
                                }
                            }

                            // Streams are closed after the loop completes; on an exception they are
                            // closed and the partial file is deleted.
                            outputStream.flush()
                            bufferedInputStream.close()
                            outputStream.close()
                            inputStream.close()
                            // With an unknown or zero contentLength no percent was sent, so the
                            // finished download is reported as 100.
                            if (fileSize <= 0 && !isCancelled) {
                                withContext(Dispatchers.Main) {
                                    downloadProgressFlow.emit(DownLoadBean(100, info.categoryId, pos, info.file))
                                }
                            }
                        } catch (e: Exception) {
                            bufferedInputStream.close()
                            outputStream.close()
                            inputStream.close()
                            File(path).delete()
                            throw e
                        }
                        // Reached only after the try block finishes without an exception; the
                        // catch rethrows and leaves downloadJob set.
                        downloadJob = null
                    }
                }

        }
    }

    /**
     * No replay, so progress emitted while nothing collects is lost.
     */
    var downloadProgressFlow = MutableSharedFlow<DownLoadBean>()
    var hasScrollFlow = MutableSharedFlow<Boolean>()
    var extraMap = mutableMapOf<String, Any>()

    /**
     * Lowercases the name and each suffix with the default locale and matches a suffix found
     * anywhere in the name. For example, "Track.MP3" becomes "track.mp3", which contains "mp3", so
     * the result is true. An empty name gives false.
     */
    fun isMusicFile(fileName: String): Boolean {
        if (TextUtils.isEmpty(fileName).not()) {
            return supportedSuffixes.any {
                fileName.lowercase(Locale.getDefault()).contains(it.lowercase(Locale.getDefault()))
            }
        }
        return false
    }

    /**Get music list*/
    fun updateMusicList(
        category: Category,
        viewSkeleton: StateView? = null,
        refresh: SmartRefreshLayout? = null
    ) {
        // Only one list request runs at a time; switching category cancels the previous request
        // before it can write into the category's list.
        updateJob?.cancel()
        updateJob = viewModelScope.launch(Dispatchers.Main) {
            // Switching category starts paging over from a fresh Page.
            if (category.id != pagingCategoryId) {
                pagingCategoryId = category.id
                pagingParams = Page()
            }
            val musicCache = getMusicCache(category)
            val hasCache = musicCache.isNotEmpty()
            val refreshState: RefreshState? = refresh?.state
            // A copy, so the request can change its page without touching pagingParams, which
            // changes only from the response.
            val params = Page(
                pagingParams.page,
                pagingParams.size
            )
            // A header pull asks for page 1 with size 20, and a footer load asks for the next
            // page; otherwise the current page is requested again. With pagingParams at page 2, a
            // footer load requests page 3.
            if (refreshState != null && refreshState.isHeader && refreshState.isOpening) {
                params.withPage(1)
                params.withSize(20)
            } else if (refreshState != null && refreshState.isFooter && refreshState.isOpening) {
                params.nextPage()
            }
            MusicRepository.getInstance()
                .getMusicPage(CategoryIdParams(category.id), params)
                .withLoading(hasCache, refresh = refresh)
                .catch { it.printStackTrace() }
                .collect {
                    // When the response reports no further pages, the footer is marked as having
                    // no more data.
                    if (it.pageInfo.hasNext) {
                        //Do nothing
                    } else {
                        refresh?.finishLoadMoreWithNoMoreData()
                    }
                    // A currentPage of 0 is ignored, which keeps the previous page number.
                    if (it.pageInfo.currentPage != 0) {
                        pagingParams.withPage(it.pageInfo.currentPage)
                    }

                    val key = category.id
                    // A copy of this category's cached items, so each key gets its own list.
                    val newList = musicCache

                    // Page 1 means a fresh load or a pull-to-refresh, so the list is
                    // emptied before the new page is appended.
                    if (pagingParams.page == 1) newList.clear()
                    // Items already in the list are skipped by equality. For example, cached [a,
                    // b] plus page [b, c] gives [a, b, c].
                    newList.addAll(it.list.filter { item -> newList.contains(item).not() })
                    checkExistsMusic(newList)
                    categoryMusicCache[key] = newList
                    // Emits only if getCategoryFlow has already registered this id; otherwise the
                    // list is only cached.
                    categoryFlows[key]?.emit(newList)

                }
        }
    }

    /**
     * Cancels any running scan, so only the newest scan can emit.
     */
    fun getLocalMusicList(context: Context) {
        localMusicJob?.cancel()
        localMusicJob = viewModelScope.launch(Dispatchers.Main) {
            scanContentProvider(context).catch { it.printStackTrace() }.collect {
                localMusicFlow.emit(it)
            }

        }
    }

    fun sendScrollFlow(isCanScroll: Boolean) {
        viewModelScope.launch(Dispatchers.Main) { hasScrollFlow.emit(isCanScroll) }
    }

    /**
     * Cancels the active download coroutine, deletes the item's file and clears its downloaded mark. The inner check
     * repeats the outer one because downloadJob is not reset by cancel.
     */
    fun cancelDownloadFile(info: MusicBean) {
        if (downloadJob != null) {
            downloadJob?.cancel()
            if (downloadJob != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    File(PathConstants.getMusicPath(getApplication<Application>().applicationContext, info)).delete()
                    info.isExists = false
                }
            }
        }
    }

    /**
     * Returns the same mutable StateFlow, so callers can emit into it too, as initTab does.
     */
    fun presentCategoryList() = categoriesFlow

    /**
     * An unseen id gets an empty list registered. The returned ArrayList is a new copy, so changes
     * to it stay out of the cache until updateMusicList stores the list back.
     */
    fun getMusicCache(category: Category): MutableList<MusicBean> {
        val key = category.id
        val caches = categoryMusicCache[key] ?: mutableListOf()
        if (key !in categoryMusicCache) categoryMusicCache[key] = caches
        return CollectionUtils.newArrayList(*caches.toTypedArray())
    }

    /**
     * Returns the same flow instance for an id on every call, so the collector and updateMusicList
     * share it.
     */
    fun getCategoryFlow(category: Category): MutableSharedFlow<MutableList<MusicBean>> {
        val flow = categoryFlows[category.id]
            ?: MutableSharedFlow<MutableList<MusicBean>>()

        if (category.id !in categoryFlows)
            categoryFlows[category.id] = flow

        return flow
    }

    /**
     * A cold flow with no flowOn, so the query runs in the collector's context, which is Main when
     * called from getLocalMusicList. It emits exactly one list, which is empty when the cursor is
     * null or the query throws.
     */
    fun scanContentProvider(context: Context) = flow {
        val musicList = mutableListOf<MusicBean>()
        // From Android Q onward, file holds a content URI built from _ID; before that, it holds
        // the DATA path.
        val isAfterQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        try {
            val cursor = context.contentResolver
                .query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA
                    ),
                    null,
                    null,
                    "${MediaStore.Audio.Media._ID} desc "
                )

            cursor?.apply {
                while (moveToNext()) {
                    // Column indexes follow the projection order: 0 is _ID, 1 is TITLE, 2 is
                    // DURATION and 3 is DATA.
                    var path = getString(3)
                    // Rows whose file no longer exists, or whose name matches no supported suffix,
                    // are skipped.
                    if (path != null && isMusicPath(path)) {
                        MusicBean().apply {
                            id = getInt(0).toString()
                            name = getString(1).toString()
                            // Converts milliseconds to whole seconds; 215900 becomes 215.
                            duration = getLong(2) / 1000
                            if (isAfterQ) {
                                val uri = ContentUris.withAppendedId(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    id.toLong()
                                )
                                file = uri.toString()
                            } else {
                                file = path
                            }
                            isExists = true
                            isLocal = true
                            musicList.add(this)
                        }
                    }
                }
            }

            cursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rows collected before an exception are still emitted.
        emit(musicList)
    }

    /**
     * Returns false for an empty path or a missing file; otherwise the file name decides through
     * isMusicFile.
     */
    private fun isMusicPath(path: String): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            val file = File(path)
            if (!file.exists()) {
                false
            } else {
                val name = file.name
                isMusicFile(name)
            }
        }
    }
}

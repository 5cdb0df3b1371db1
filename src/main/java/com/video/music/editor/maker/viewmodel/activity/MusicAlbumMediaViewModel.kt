/*
 * Loads local music from the MediaStore audio table and local videos from the first album folder,
 * and passes UI events between screens through shared flows. Each loader runs a flow on the IO
 * dispatcher and emits its result on Default into localMusicFlow or localVideoListFlow. The send
 * and add methods only emit their argument into the matching flow inside viewModelScope. These
 * MutableSharedFlow instances have no replay or buffer, so an emission reaches only collectors
 * that are already subscribed. Collectors must therefore subscribe before a load or event is
 * triggered. reportEditAction reads template, which has to be assigned first or nothing is
 * reported.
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
import com.video.music.editor.maker.model.AudioMusicInfo
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.media.AlbumConfig
import com.bribeza.video.repository.util.media.LocalMediaLoader
import com.bribeza.video.repository.util.report.EditReport
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicAlbumMediaViewModel(application: Application) : AndroidViewModel(application) {

    // 本地音乐列表
    val localMusicFlow = MutableSharedFlow<MutableList<MusicBean>>()
     val editMusicFlow = MutableSharedFlow<AudioMusicInfo>()
    val addMusicFlow = MutableSharedFlow<AudioMusicInfo>()
    // 支持的音频文件扩展名
    private val audioExtensions = arrayOf("mp3", "aac", "m4a", "ogg", "wav", "mp2", "amr", "ac3","wmv","wma")

    // 本地视频列表
    val localVideoListFlow = MutableSharedFlow<MutableList<LocalMedia>>()
    val changeSelectVideoFlow= MutableSharedFlow<Int>()
    // 模板数据
    var template: TemplateResponse? = null

    // The entrance that opened the page (MusicAlbumMediaActivity's FROM_SOURCE).
    var source = ""
    // 当前选中的媒体
    var currentMedia: LocalMedia? = null
    /**
     * Preview requests from sendPreVideo. Unlike selectVideoFlow, which carries confirmed choices,
     * this flow only carries items to preview.
     */
    val preVideoFlow = MutableSharedFlow<LocalMedia>()
    var selectVideoFlow = MutableSharedFlow<LocalMedia>() // 视频选择确认

    // 选中的音乐标签
    var selectedMusicLabel: String = ""

    /**
     * Runs on Default, so the caller never waits for collectors to be ready. An emission made
     * before anyone subscribes is lost.
     */
    fun sendSelectVideo(local: LocalMedia ) {
        viewModelScope.launch(Dispatchers.Default) {
            selectVideoFlow.emit( local)
        }
    }

    /**
     * An empty path returns false without touching the disk. Otherwise the file must exist and its
     * name must pass isAudioFile. For example, a deleted "/sdcard/a.mp3" gives false.
     */
    private fun isAudioPath(path: String): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            val file = File(path)
            file.exists() && this.isAudioFile(file.name)
        }
    }

    fun sendSelectEditMusic(audioMusicInfo: AudioMusicInfo) {
        viewModelScope.launch {
            editMusicFlow.emit(audioMusicInfo)
        }

    }

    /**
     * Both sides are lowercased and the extension may appear anywhere in the name, not only at the
     * end. For example, "Song.MP3" becomes "song.mp3", which contains "mp3" and returns true.
     */
    fun isAudioFile(fileName: String): Boolean {
        if (!TextUtils.isEmpty(fileName)) {
            val len = audioExtensions.size
            val fn = fileName.lowercase(Locale.getDefault())

            for (i in 0..<len) {
                if (fn.contains(audioExtensions[i].lowercase(Locale.getDefault()))) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 获取本地视频列表（第一个文件夹的数据）
     */
    fun getLocalVideoList() {
        // loadMedia yields a list of folders, and only the first folder's mediaList is forwarded.
        // If the list is empty or the flow fails, nothing is emitted, so observers keep their
        // previous state.
        viewModelScope.launch(Dispatchers.IO) {
            LocalMediaLoader.loadMedia(getApplication(), AlbumConfig(listOf(1)))
                .catch { e ->
                }
                .collect { media ->
                    withContext(Dispatchers.Default) {
                            if (media.isNotEmpty()) {
                                localVideoListFlow.emit(media[0].mediaList)
                            }
                    }
                }
        }
    }


    /**
     * A cold flow that queries when collected and emits exactly one list, newest _ID first. If the
     * query throws, the exception is printed and the rows gathered so far are still emitted,
     * possibly as an empty list.
     */
    private fun scanContentProvider(context: Context): kotlinx.coroutines.flow.Flow<MutableList<MusicBean>>{
        return kotlinx.coroutines.flow.flow {
            val data: MutableList<MusicBean> = ArrayList()
            val isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

            try {

                val outImage = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATA
                    ), null, null, MediaStore.Audio.Media._ID + " desc "
                )
                outImage?.let { cursor ->
                    while (cursor.moveToNext()) {
                        // Column 3 is DATA, the file path. Rows whose file is missing or whose
                        // name has no audio extension are dropped before any MusicBean is built,
                        // and so are rows without a path.
                        val audioPath = cursor.getString(3)
                        if (audioPath == null || !isAudioPath(audioPath)) {
                            continue
                        }
                        val type = MusicBean()
                        type.id = (cursor.getInt(0)).toString()
                        // Rows with a negative _ID are skipped, even though a MusicBean was
                        // already created for them.
                        if (cursor.getInt(0) < 0) {
                            continue
                        }

                        type.name = cursor.getString(1).toString()
                        // Converts milliseconds to whole seconds by integer division. For example,
                        // 2500 ms gives 2. Anything under 1000 ms becomes 0 and is dropped by the
                        // check below.
                        type.duration = (cursor.getLong(2) / 1000).toLong()
                        // On Android 10 and later, file holds a content URI built from the id, so
                        // row 42 becomes the audio collection URI with "/42" appended. On older
                        // versions it holds the raw file path.
                        val bufferString: String = if (isQ) {
                            // 兼容 Android 10+ 读取
                            ContentUris.withAppendedId(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                type.id.toLong()
                            ).toString()
                        } else {
                            // 兼容 Android 10-
                            audioPath
                        }
                        type.file = bufferString
                        type.isLocal = true

                        if (type.duration == 0L) {
                            continue
                        }
                        data.add(type)
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            emit(data)
        }
    }

    /**
     * The caller's context is what queries the content resolver; the application from the
     * constructor is not used here. The single list from scanContentProvider is re-emitted on
     * Default.
     */
    fun getLocalMusicList(context: Context){
        viewModelScope.launch(Dispatchers.IO) {
            scanContentProvider(context)
                .catch { }
                .collect {
                    withContext(Dispatchers.Default) {
                        localMusicFlow.emit(it)
                    }
                }
        }


    }

    fun sendPreVideo(local: LocalMedia) {
        viewModelScope.launch(Dispatchers.Default){
            preVideoFlow.emit(local)
        }
    }

    /**
     * Does nothing while template is null. tpl_state is "special" for segmentation templates and
     * "normal" otherwise. tpl_state_vip follows isPro.
     */
    fun reportEditAction(editAction: Int) {
        template?.let { temp ->
            val params = mutableMapOf<String, Any>()
            params["tpl_id"] = temp.id
            params["edit_action"] = editAction
            val tplState =
                if (temp.isSegmentation()) "special" else "normal"
            params["tpl_state"] = tplState

            val vipState = if (temp.isPro) "member" else "nonmember"
            params["tpl_state_vip"] = vipState

            EditReport.report(params)
        }
    }

    /**
     * The emitted 0 is only a signal; collectors should not read meaning into the value.
     */
    fun sendChangeSelectVideo() {
        viewModelScope.launch {
            changeSelectVideoFlow.emit(0)
        }
    }

    fun addMusicList(audioInfo: AudioMusicInfo) {
        viewModelScope.launch {
            addMusicFlow.emit(audioInfo)
        }
    }

}

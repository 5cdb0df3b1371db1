/*
 * Scans the device's MediaStore audio table on an IO coroutine and delivers the filtered track
 * list to the UI through musicListFlow. scanContentProvider builds one list of MusicBean entries,
 * and getLocalMusicList switches to the main dispatcher before emitting that list. The other two
 * flows only relay AudioMusicInfo values passed in by callers. All three flows have no replay, so
 * a value emitted while nobody is collecting is lost; collectors must subscribe before the calls.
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
import com.bribeza.video.repository.data.reponse.MusicBean
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectLocalMusicViewModel(application: Application) :
    AndroidViewModel(application) {
    val musicListFlow = MutableSharedFlow<List<MusicBean>>()
    val selectMusicFlow = MutableSharedFlow<AudioMusicInfo>()
    val addMusicFlow = MutableSharedFlow<AudioMusicInfo>()
    var extras: Map<String, Any> = LinkedHashMap()
    fun getLocalMusicList(context: Context){
        viewModelScope.launch(Dispatchers.IO) {
            // Errors are swallowed by catch, so a failed scan emits nothing rather than an empty
            // list.
            scanContentProvider(context)
                .catch {  }
                .collect {
                    withContext(Dispatchers.Main) {
                        musicListFlow.emit(it)
                    }
                }
        }
    }

    /**
     * 用内容提供者 扫描本地音频文件
     */
    private fun scanContentProvider(context: Context):Flow<List<MusicBean>> = flow {
        val musics = ArrayList<MusicBean>()
        val isQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        try {
            // Rows are sorted by descending _ID, so the most recently added tracks come first.
            val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(
                    MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA
                ), null, null, MediaStore.Audio.Media._ID + " desc "
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 3 is DATA; a row with a null path is skipped.
                    val path = cursor.getString(3)          //取得歌曲的路径
                    // A row is kept only if its path exists on disk and its name contains a known
                    // audio extension.
                    if (path != null && isMusicFile(path)) {
                        val musicBean = MusicBean()
                        musicBean.id = "" + cursor.getInt(0)
                        if (cursor.getInt(0) < 0) {                     //如果这首歌曲的id小于0则跳出此首歌
                            continue
                        }
                        musicBean.name = cursor.getString(1).toString() //取得歌曲的名称
                        // Integer division truncates milliseconds to whole seconds, so a 999 ms
                        // clip becomes 0 and is dropped by the zero-duration check below.
                        musicBean.duration =
                            cursor.getLong(2) / 1000                //取得歌曲的时间
                        // From Android Q on, the entry stores a content URI built from the id
                        // instead of the raw file path.
                        if (isQ) {
                            val reallyUri =
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        musicBean.id.toLong()
                                    ).toString()
                            musicBean.file = reallyUri
                        } else {
                            musicBean.file = path
                        }
                        musicBean.isLocal = true
                        if (musicBean.duration == 0L) continue
                        musics.add(musicBean)
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            // After an exception, whatever was collected before it is still emitted below.
            e.printStackTrace()
        }
        emit(musics)
    }
    /*************
     * 判断文件路径是不是音频文件
     * @param filePath  文件路径
     */
    private fun isMusicFile(filePath: String): Boolean {
        // Returns false for empty paths and for files that no longer exist, even if the name looks
        // like audio.
        if (!TextUtils.isEmpty(filePath)) {
            val mFile = File(filePath)
            if (mFile.exists()) {
                val fileName = mFile.name
                if (isAudioFile(fileName)) {
                    return true
                }
            }
        }
        return false
    }

    private val audioExtensions = arrayOf(
        "mp3", "aac", "m4a", "ogg", "wav",
        "mp2", "amr", "ac3", "wmv", "wma"
    )

    /**
     * 只判断是否是音频格式的文件
     * @param fileName  文件名称
     */
    fun isAudioFile(fileName: String): Boolean {
        if (!TextUtils.isEmpty(fileName)) {
            val imageFileArrayLen = audioExtensions.size
            // Matching uses a substring test on the lowercased name, not a suffix test, so
            // "Song.MP3.txt" returns true because it contains "mp3".
            val mFileName = fileName.lowercase(Locale.getDefault())
            for (i in 0 until imageFileArrayLen) {
                if (mFileName.contains(audioExtensions[i].lowercase(Locale.getDefault()))) {
                    return true
                }
            }
        }
        return false
    }

    fun sendSelectEditMusic(info:AudioMusicInfo){
        // Launched on viewModelScope, so the emit is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            selectMusicFlow.emit(info)
        }
    }

    fun addMusicList(info:AudioMusicInfo){
        viewModelScope.launch {
            addMusicFlow.emit(info)
        }
    }
}

/*
 * Moves an image into the album folder under a millisecond-timestamp name, has the media scanner
 * index it, and passes the scanned path to the view model.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import android.content.Context
import android.media.MediaScannerConnection
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.util.FilePathHelper
import com.bribeza.base.app.BaseApplication

/**
 * 把图片复制到相册目录并删除原文件，随后扫描新文件把它加入媒体库并通知 ViewModel。
 */
internal class SaveImgToAlbumLambda(
    private val context: Context,
    private val path: String,
    private val fragment: SelectCutoutMediaPopupFragment
) {

    suspend fun run() {
        try {
            val dir = FilePathHelper.albumRootPath() + "/"
            val filePath = "$dir${System.currentTimeMillis()}.jpg"
            // If the copy fails, the source is kept and nothing is scanned.
            if (!FileUtils.copy(path, filePath)) return
            FileUtils.delete(path)
            BaseApplication.appContext.apply {
                // Scanning is asynchronous, so run() can return before sendPhotoPath is called.
                MediaScannerConnection.scanFile(this, arrayOf(filePath), null) { scannedPath, _ ->
                    fragment.viewModel.sendPhotoPath(scannedPath)
                }
            }
        } catch (e: Exception) {
            // Copy or delete errors are only printed.
            e.printStackTrace()
        }
    }
}

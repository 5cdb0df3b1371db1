/*
 * Gets a template file for a URL and passes it to handleDownloadedFile. The file name comes from
 * the URL. If that file is already in the template directory, it is handed over at once. Otherwise
 * the URL is downloaded to a temp zip named by the current time. After a download event with no
 * exception reaches 100 percent, the temp file is moved into place.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun RecorderViewModel.downloadTemplateTask(
    url: String?,
    context: Context
) {
    // A null URL does nothing.
    if (url == null) return
    runCatching {
        val filename = fileNameFromPath(url)
        val parentDir = PathConstants.getTemplateDirPath(BaseApplication.appContext)
        val targetFile = File(parentDir, filename)
        if (targetFile.exists()) {
            handleDownloadedFile(context, targetFile)
            // Because runCatching is inline, this return exits downloadTemplateTask itself and
            // skips the download.
            return
        }
        val tempFile =  PathConstants.getTempFilePath(BaseApplication.appContext, "${System.currentTimeMillis()}.zip")
        DownloadFileManager.download(url, tempFile)
        // Unzips the archive into the template file once the download has finished without error
        DownloadFileManager.getDownloadFlow(url).collect {
            withContext(Dispatchers.Main) {
                if (it.exception == null) {
                    if (it.percent >= 100) {
                        FileUtils.move(tempFile, targetFile.absolutePath)
                        handleDownloadedFile(context, targetFile)
                    }
                }
            }
        }
    }
}

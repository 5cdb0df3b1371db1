/*
 * Deletes leftover temporary files modified before this class's companion was first loaded:
 * partial ".download" files in the video cache directory and all files in the segment directory.
 * execute adds the bytes each cleaner returns and reports the kilobyte total only when it reaches
 * 100 KB. An exception mid-walk is swallowed, so the bytes counted so far are still returned.
 */
package com.video.music.editor.maker.task

import com.blankj.utilcode.util.Utils
import com.danikula.videocache.StorageUtils
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.util.report.CleanCacheReport
import java.io.File

class CleanTempFileTask : BaseTask() {

    companion object {
        val instance = CleanTempFileTask()

        /**
         * Captured once when the companion initialises, so files written after that point by the
         * current session are never touched by either cleaner.
         */
        val startTime = System.currentTimeMillis()
    }

    override fun getName(): String {
        return "clean_temp_file_task"
    }

    fun cleanVideoTempFile(): Int {
        val originDirPath = StorageUtils.getIndividualCacheDirectory(Utils.getApp())
        return if (originDirPath == null || !originDirPath.exists()) {
            0
        } else {
            var sizeCount = 0L
            try {
                // maxDepth(2) covers the cache directory, its children and their children; deeper
                // ".download" files are left alone.
                originDirPath.walk()
                    .maxDepth(2)
                    .filter {
                        it.isFile && it.name.endsWith(".download") && it.lastModified() < startTime
                    }
                    .forEach {
                        sizeCount += it.length()
                        it.delete()
                    }
            } catch (e: Exception) {

            }
            sizeCount.toInt()
        }
    }

    /**
     * 删除分段目录中早于本次启动时间的文件
     */
    fun cleanSegmentFile(): Int {
        val dirPath = PathConstants.getSegmentDirPath(Utils.getApp())
        val dir = File(dirPath)
        if (!dir.exists()) {
            return 0
        }
        var sizeCount = 0L
        try {
            dir.walk()
                .filter {
                    it.isFile && it.lastModified() < startTime
                }
                .forEach {
                    sizeCount += it.length()
                    it.delete()
                }
        } catch (e: Exception) {

        }
        return sizeCount.toInt()
    }

    override fun execute() {
        val sizeCount = cleanSegmentFile() + 0 + cleanVideoTempFile()
        // Integer division, so 102399 bytes gives 99 KB and no report, while 102400 gives exactly
        // 100 and is reported.
        val sizeKb = sizeCount / 1024
        if (sizeKb < 100) {
            return
        }
        CleanCacheReport.reportCleanCache("temporary", sizeKb)
    }
}

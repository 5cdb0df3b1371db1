/*
 * Deletes ".mp4" files in the video cache directory last modified more than seven days
 * (604,800,000 ms) ago, and reports the freed kilobytes under "video_cache" when the total reaches
 * 100 KB. A null or missing cache directory yields 0, and an exception mid-walk keeps the bytes
 * already counted.
 */
package com.video.music.editor.maker.task

import com.blankj.utilcode.util.Utils
import com.danikula.videocache.StorageUtils
import com.alvaza.base.lib.utils.LogUtil
import com.bribeza.video.repository.util.report.CleanCacheReport

class CleanVideoCacheFileTask : BaseTask() {
    private val maxAgeMillis = 7 * 24 * 60 * 60 * 1000

    override fun getName(): String {
        return "clean_video_cache_task"
    }

    override fun execute() {
        LogUtil.i(getName(), "task run")
        val sizeCount = cleanVideoCacheFile() + 0
        val sizeKb = sizeCount / 1024
        if (sizeKb < 100) {
            return
        }
        CleanCacheReport.reportCleanCache("video_cache", sizeKb)

    }

    fun cleanVideoCacheFile(): Int {
        val cacheDir = StorageUtils.getIndividualCacheDirectory(Utils.getApp())
        if (cacheDir == null || !cacheDir.exists()) {
            return 0
        }

        val currentTimeMillis = System.currentTimeMillis()
        var sizeCount = 0L
        try {
            // maxDepth(1) limits the sweep to the cache directory's own entries; an mp4 modified
            // exactly seven days ago is kept, since its age must exceed the limit.
            cacheDir.walk()
                .maxDepth(1)
                .filter {
                    it.name.endsWith(".mp4") &&
                            it.lastModified() > 0 &&
                            (currentTimeMillis - it.lastModified()) > maxAgeMillis
                }
                .forEach {
                    sizeCount += it.length()
                    it.delete()
                }
        } catch (e: Exception) {

        }
        LogUtil.i(getName(), "cleanVideoCacheFile  sizeCount: $sizeCount")
        return sizeCount.toInt()
    }

    companion object {
        val instance = CleanVideoCacheFileTask()
    }
}

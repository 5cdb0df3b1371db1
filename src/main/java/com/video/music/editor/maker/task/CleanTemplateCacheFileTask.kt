/*
 * Frees space in the template directory by removing ".zip" files at any depth and direct
 * subfolders last modified more than seven days ago. execute runs the zip sweep before the folder
 * sweep, sums the bytes each returns, and reports the kilobyte total under "template" only when it
 * reaches 100 KB. Each sweep stops quietly on an exception and logs what it counted.
 */
package com.video.music.editor.maker.task

import com.blankj.utilcode.util.Utils
import com.alvaza.base.lib.utils.LogUtil
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.util.report.CleanCacheReport
import java.io.File

class CleanTemplateCacheFileTask : BaseTask() {
    /**
     * Seven days in milliseconds, 604,800,000, which still fits in an Int.
     */
    private val maxAgeMillis = 7 * 24 * 60 * 60 * 1000

    override fun getName(): String {
        return "clean_template_cache"
    }

    override fun execute() {
        LogUtil.i(getName(), "task run")
        val sizeCount = cleanTemplateZipFile() + 0 + cleanTemplateFolder()
        val sizeKb = sizeCount / 1024
        if (sizeKb < 100) {
            return
        }

        CleanCacheReport.reportCleanCache("template", sizeKb)


    }

    fun cleanTemplateFolder(): Int {
        val dirPath = PathConstants.getTemplateDirPath(Utils.getApp())
        val dir = File(dirPath)
        if (!dir.exists()) {
            return 0
        }
        val currentTimeMillis = System.currentTimeMillis()
        var sizeCount = 0L
        try {
            dir.walk()
                .maxDepth(1)
                .filter {
                    // maxDepth(1) plus it != dir keeps only direct subfolders; a lastModified of 0
                    // means the time could not be read, so such entries are skipped rather than
                    // treated as very old.
                    it != dir && it.isDirectory && it.lastModified() > 0 &&
                            currentTimeMillis - it.lastModified() > maxAgeMillis
                }
                .forEach { it ->
                    it.walkBottomUp().forEach {
                        sizeCount += it.length()
                        it.delete()
                    }
                }
        } catch (e: Exception) {

        }
        LogUtil.i(getName(), "cleanTemplateFolder  sizeCount: $sizeCount")
        return sizeCount.toInt()
    }

    fun cleanTemplateZipFile(): Int {
        val dirPath = PathConstants.getTemplateDirPath(Utils.getApp())
        val dir = File(dirPath)
        if (!dir.exists()) {
            return 0
        }
        val currentTimeMillis = System.currentTimeMillis()
        var sizeCount = 0L
        try {
            dir.walk()
                .filter {
                    // No depth limit here, so zips inside template subfolders are matched too, not
                    // only those at the top level.
                    it.name.endsWith(".zip") &&
                            it.lastModified() > 0 &&
                            currentTimeMillis - it.lastModified() > maxAgeMillis
                }
                .forEach {
                    sizeCount += it.length()
                    it.delete()
                }
        } catch (e: Exception) {

        }
        LogUtil.i(getName(), "cleanTemplateZipFile  sizeCount: $sizeCount")
        return sizeCount.toInt()
    }

    companion object {
        val instance = CleanTemplateCacheFileTask()
    }
}

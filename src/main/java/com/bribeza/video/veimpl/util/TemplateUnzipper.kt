/*
 * unzip takes the archive path from TemplatePaths.localPath, unpacks the archive with ZipUtils
 * beside itself and parses config.json with Gson into AETemplateConfig. It then rebases a relative
 * dataPath onto the unpacked folder. Everything runs inside runCatching, so any exception from
 * unpacking, reading or parsing becomes null.
 */
package com.bribeza.video.veimpl.util

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.bribeza.video.repository.constants.TemplatePaths
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.google.gson.Gson
import java.io.File

/**
 * Opens a downloaded template package: "<id>.zip" is unpacked into the folder "<id>" beside it and
 * its config.json read as the template's config, with a relative AE file path taken inside that
 * folder. No package, an archive that can't be unpacked or a missing or unreadable config give null.
 */
object TemplateUnzipper {

    fun unzip(templateResponse: TemplateResponse): AETemplateConfig? = runCatching {
        val zip = File(TemplatePaths.localPath(Utils.getApp(), templateResponse))
        // runCatching is inline, so this return leaves unzip itself with null.
        if (!zip.isFile) return null
        val dir = File(zip.parentFile, zip.nameWithoutExtension)
        ZipUtils.unzipFile(zip, dir)
        val configFile = File(dir, "config.json")
        if (!configFile.isFile) return null
        Gson().fromJson(configFile.readText(), AETemplateConfig::class.java)?.also {
            // e.g. dataPath "ae/data.json" with dir /x/123 becomes /x/123/ae/data.json; absolute
            // paths and "" are kept as they are.
            if (it.dataPath.isNotEmpty() && !File(it.dataPath).isAbsolute) {
                it.dataPath = File(dir, it.dataPath).absolutePath
            }
        }
    }.getOrNull()
}

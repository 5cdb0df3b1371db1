/*
 * resolveDataPath checks in order. First, dir must be a directory and MiscUtils.enableMVDir must
 * accept name with dir's modification time. Then config.json is looked for directly in dir, then
 * in each immediate subfolder in listing order. The first match wins, and nothing deeper is
 * searched.
 */
package com.bribeza.video.veimpl.util

import com.alvaza.utils.MiscUtils
import java.io.File
import java.util.Locale

/**
 * Finds an AE template already unpacked into dir: the folder that holds its config.json, or ""
 * when dir was not marked as completely unpacked under name (MiscUtils.setMVDirModifi) or holds
 * none. A subfolder whose name contains "_mac" is skipped.
 */
object AETemplateUtil {

    @JvmStatic
    fun resolveDataPath(name: String, dir: File): String {
        if (!dir.isDirectory || !MiscUtils.enableMVDir(name, dir.lastModified())) return ""
        if (File(dir, "config.json").exists()) return dir.absolutePath
        // listFiles returns null on an I/O error, and the search then ends with "".
        dir.listFiles()?.forEach {
            if (it.isDirectory && !it.name.lowercase(Locale.ROOT).contains("_mac") && File(it, "config.json").exists()) {
                return it.absolutePath
            }
        }
        return ""
    }
}

/*
 * Builds output file paths for videos and GIFs. buildFileName stamps names with the current time
 * plus a prefix and extension. hideFolderFromMedia prepares folders by creating them and adding or
 * removing a .nomedia marker. Public paths go under DCIM/ve or a given root, and hidden paths
 * under the app file folder.
 */
package com.video.music.editor.maker.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import com.blankj.utilcode.util.Utils
import com.bribeza.video.repository.constants.PathConstants
import java.io.File
import java.io.IOException
import java.util.Date

object FilePathHelper {
    const val FOLDER_NAME = "ve"
    val customRootPath: String? = null

    /**
     * Gives a name only: no folder is part of it and none is created.
     */
    fun defaultVideoFileName(): String? = buildFileName("VIDEO", "mp4")

    fun gifFileName(): String? = buildFileName("GIF", "gif")

    /**
     * root + folderName + File, create folder if file does not exist, root include folder
     */
    fun buildFilePath(rootPath: String?, prefix: String?, suffix: String?, isPublic: Boolean): String {
        // File(null) throws, so rootPath must not be null here.
        val root = File(rootPath)
        // Public folders have .nomedia removed so media scanners index them. Private folders get
        // one added.
        hideFolderFromMedia(root, isPublic)
        // Only the folder is created here, not the file itself.
        return File(root, buildFileName(prefix, suffix)).toString()
    }

    fun buildFileName(prefix: String?, suffix: String?): String? {
        // kk is the 1 to 24 hour field, and the stamp has one-second resolution, so two calls in
        // the same second with the same prefix and suffix give the same name. A null prefix or
        // suffix is written as the text null.
        return java.lang.String.format(
            "%s_%s_CatCut.%s",
            DateFormat.format("yyyyMMdd_kkmmss", Date()),
            prefix,
            suffix
        )
    }

    /**
     * root + folderName + File, create folder if file does not exist, root include folder
     */
    fun appFilePath(prefix: String?, suffix: String?): String? {
        val folder = PathConstants.getAppFileDir(Utils.getApp())
        val root = File(folder)
        createHiddenFolder(root)
        return if (TextUtils.isEmpty(prefix)) {
            // With no prefix the suffix is used as the whole file name.
            File(root, suffix).toString()
        }else{
            // A prefix cover with suffix a.jpg gives cover_a.jpg.
            val name = String.format("%s_%s", prefix, suffix)
            File(root, name).toString()
        }
    }

    fun createHiddenFolder(folder: File?) {
        // The folder must be non-null, and it is always hidden from media scanning.
        hideFolderFromMedia(folder!!, false)
    }

    /**
     * Get root path `DCIM/ve`
     */
    fun albumRootPath(): String {
        val root =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FOLDER_NAME)
        // Gives the path only; unlike the build methods, this creates no folder.
        return root.absolutePath.toString()
    }

    fun buildHiddenFilePath(rootPath: String?, prefix: String?, suffix: String?): String? {
        return buildFilePath(rootPath, prefix, suffix, false)
    }

    fun defaultVideoPath(): String {
        // Creates DCIM/ve if needed and removes any .nomedia there.
        return buildFilePath(albumRootPath(), "VIDEO", "mp4", true)
    }

    /**
     * Creates missing folders with their parents. Neither a failed mkdirs nor a failed marker
     * create is reported, and the marker is touched only when its presence does not fit isPublic.
     */
    fun hideFolderFromMedia(root: File, isPublic: Boolean) {
        if (!root.exists()) {
            root.mkdirs()
        }
        val nomedia = File(root, ".nomedia")
        if (isPublic) {
            if (nomedia.exists()) {
                nomedia.delete()
            }
        } else {
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile()
                } catch (ignore: IOException) {
                }
            }
        }
    }

    fun gifFilePath(rootPath: String?): String?{
        // On Q and later the rootPath argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // customRootPath is always null, so on Q and later the app file folder is used instead.
            return buildHiddenFilePath(customRootPath ?: PathConstants.getAppFileDir(Utils.getApp()), "GIF", "gif")
        } else {
            // Below Q, an empty or null root falls back to the public DCIM folder.
            return if (!TextUtils.isEmpty(rootPath)) {
                buildFilePath(rootPath, "GIF", "gif", true)
            }else{
                buildFilePath(albumRootPath(), "GIF", "gif", true)
            }
        }
    }

    fun videoFilePath(): String? {
        return buildHiddenFilePath(customRootPath ?: PathConstants.getAppFileDir(Utils.getApp()), "VIDEO", "mp4")
    }

    fun videoFilePathIn(rootPath: String?): String? {
        // This runs before the emptiness check, so a null rootPath is treated as empty. An empty
        // rootPath marks the working directory hidden before falling back.
        val root = File(rootPath.orEmpty())
        hideFolderFromMedia(root, false)
        return if (!TextUtils.isEmpty(rootPath)) {
            // The root was just marked hidden above, but buildFilePath with true removes that
            // .nomedia again, so a given root ends up public.
            buildFilePath(rootPath, "VIDEO", "mp4", true)
        }else{
            defaultVideoPath()
        }
    }

    fun deleteFileIfPresent(filePath: String?) {
        val file = File(filePath)
        // Directories are never deleted here, only plain files.
        if (file.isFile && file.exists()) {
            file.delete()
        }
    }

    fun appFolderPath(context: Context): String{
        return PathConstants.getAppDir(context)
    }

    /**
     * The album folder as a relative path, DCIM/ve, matching the absolute path from albumRootPath.
     */
    val albumRelativePath = Environment.DIRECTORY_DCIM + "/" + FOLDER_NAME

}

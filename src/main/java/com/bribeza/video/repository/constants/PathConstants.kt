/*
 * Maps each kind of working file to a folder path and creates the folder on every call. Most
 * folders are named subfolders of the app's external files folder, falling back to the internal
 * one. The cache folder follows the same external-then-internal rule, while the download folder is
 * the shared public Downloads folder. getMusicPath keeps the text after the last slash, so a url
 * ending in /songs/b.mp3 becomes music/b.mp3, and a url ending in a slash falls back to the id.
 */
package com.bribeza.video.repository.constants

import android.content.Context
import android.os.Environment
import com.bribeza.video.repository.data.reponse.MusicBean
import java.io.File

/**
 * The app's working folders, all under its own external files folder (its internal files folder
 * when no external storage is mounted). Each getter creates its folder when missing.
 */
object PathConstants {

    /**
     * Used by the named getters: dir(context, "export") gives <root>/export, created with its
     * parents if absent.
     */
    private fun dir(context: Context, name: String): String {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // internal folder is used as the fallback.
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        // mkdirs returns false both when the folder already exists and when it cannot be made. Its
        // result is not checked, so the path is returned either way.
        return File(root, name).apply { mkdirs() }.absolutePath
    }

    /**
     * The app's root working folder.
     */
    @JvmStatic
    fun getAppDir(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).apply { mkdirs() }.absolutePath

    /**
     * The app's own generated files (hidden from media scanning by its callers).
     */
    @JvmStatic
    fun getAppFileDir(context: Context): String = dir(context, "file")

    /**
     * The public Downloads folder, where the user's downloaded videos and media are saved for the
     * media scanner.
     */
    @JvmStatic
    fun getDownloadDir(context: Context): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .apply { mkdirs() }.absolutePath

    /**
     * The app's cache folder (external when mounted), the one the settings page sizes and clears.
     */
    @JvmStatic
    fun getCacheDirPath(context: Context): String =
        (context.externalCacheDir ?: context.cacheDir).apply { mkdirs() }.absolutePath

    /**
     * Finished videos and pictures.
     */
    @JvmStatic
    fun getExportDir(context: Context): String = dir(context, "export")

    /**
     * The default save path of the export settings: the export folder.
     */
    @JvmStatic
    fun getExportPath(context: Context): String = getExportDir(context)

    /**
     * Downloaded template packages.
     */
    @JvmStatic
    fun getTemplateDirPath(context: Context): String = dir(context, "template")

    /**
     * Segmentation (cutout) results.
     */
    @JvmStatic
    fun getSegmentDirPath(context: Context): String = dir(context, "segment")

    /**
     * Downloaded pictures (model and cutout samples).
     */
    @JvmStatic
    fun getPictureDir(context: Context): String = dir(context, "picture")

    /**
     * Where a downloaded track of the music list is kept: the music folder, under the name its url
     * ends with (its id when the url is empty).
     */
    @JvmStatic
    fun getMusicPath(context: Context, music: MusicBean): String =
        File(dir(context, "music"), music.file.substringAfterLast("/").ifEmpty { music.id }).absolutePath

    /**
     * Returns <root>/filter, created if absent.
     */
    @JvmStatic
    fun getFilterDir(context: Context): String = dir(context, "filter")

    /**
     * Returns <root>/transition, created if absent.
     */
    @JvmStatic
    fun getTransitionDir(context: Context): String = dir(context, "transition")

    /**
     * The camera's recorded clips.
     */
    @JvmStatic
    fun getRecordDir(context: Context): String = dir(context, "record")

    /**
     * A file of the given name in the temporary folder, e.g. a download in progress.
     */
    @JvmStatic
    fun getTempFilePath(context: Context, name: String): String = File(dir(context, "temp"), name).absolutePath
}

/*
 * Answers two lookups for transition files through the app context: whether a downloaded file
 * exists and whether a bundled asset opens.
 */
package com.video.music.editor.maker.util

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import java.io.File

/**
 * Where a music-album transition's files are: an asset the app bundles, or a download in the
 * transition folder.
 */
object TransitionHelper {

    /**
     * Whether the file the url names (its last path segment) is in the transition folder.
     */
    fun isDownloaded(url: String): Boolean {
        if (url.isBlank()) return false
        // Only the last path segment counts, so a/x.zip and b/x.zip both check x.zip.
        return File(PathConstants.getTransitionDir(BaseApplication.appContext), url.substringAfterLast("/")).exists()
    }

    /**
     * The asset path when the app bundles that asset, else null.
     */
    fun findLocalAsset(assetPath: String): String? {
        if (assetPath.isBlank()) return null
        return runCatching {
            // The stream is opened only to test that the asset exists; any failure gives null.
            BaseApplication.appContext.assets.open(assetPath).close()
            assetPath
        }.getOrNull()
    }
}

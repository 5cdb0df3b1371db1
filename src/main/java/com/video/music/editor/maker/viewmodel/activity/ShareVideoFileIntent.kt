/*
 * Shares a video through Share2's shareBySystem, taking the video as either a URI string or a file
 * path; the share uses the video MIME type and the app name as its title.
 */
package com.video.music.editor.maker.viewmodel.activity

import android.app.Application
import android.net.Uri

import com.video.music.editor.maker.R
import com.bribeza.video.veimpl.util.share.MediaUtils
import com.bribeza.video.veimpl.util.share.FileUtil
import com.bribeza.video.veimpl.util.share.Share2

import java.io.File

import kotlinx.coroutines.CoroutineScope

internal class ShareVideoFileIntent(
    private val path: String,
    private val applicationContext: Application
) {
    suspend operator fun invoke(scope: CoroutineScope) {
            // Strings that MediaUtils accepts as URIs are parsed directly; anything else is
            // treated as a file path and turned into a URI by FileUtil.
            val uri = if (MediaUtils.isUriString(path)) {
                Uri.parse(path)
            } else {
                FileUtil.getFileUri(
                    applicationContext,
                    "video/*",
                    File(path)
                )
            }

            Share2.Builder(applicationContext)
                .setContentType("video/*")
                .setShareFileUri(uri)
                .setTitle(applicationContext.getString(R.string.app_name))
                .build()
                .shareBySystem()
    }
}

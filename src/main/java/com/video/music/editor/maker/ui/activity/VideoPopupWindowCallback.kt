package com.video.music.editor.maker.ui.activity

import android.content.Intent
import com.bribeza.video.veimpl.util.share.FileUtil
import java.io.File

/**
 * Handles popup item codes. Only code 1 does anything: it opens the downloaded file in an external
 * video viewer.
 */
internal class VideoPopupWindowCallback(
    private val downloadFilePath: String?,
    private val activity: VideoTemplateDetailListActivity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        when (it) {
            1 -> {
                /// open video activity
                runCatching {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // NEW_TASK lets the viewer start in its own task. runCatching swallows
                    // failures such as no app handling the intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // With a null path the intent carries no data.
                    downloadFilePath?.let { path -> intent.setDataAndType(FileUtil.getFileUri(activity, "video/*", File(path)), "video/*") }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivity(intent)
                }
            }
        }
    }
}

/*
 * Reloads the segment with SegmentLoader from its extracted source, keeping the old segment when
 * the result is null, then completes the loading dialog and refreshes the player on the main
 * thread.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.blankj.utilcode.util.Utils
import com.bribeza.video.veimpl.util.MediaHelper
import com.bribeza.video.veimpl.util.ae.SegmentLoader
import com.bribeza.view.skeleton.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//region 加载片段，失败时沿用原片段
internal suspend fun EditImageBodyFragment.loadSegment(dialog: LoadingDialog) {
    val mediaObject = SegmentLoader.load(
        Utils.getApp(),
        segment,
        MediaHelper.extractSource(segment),
        "Segment"
    ) ?: segment

    // Set before switching to Main so that refreshPlayer reads the loaded segment.
    segment = mediaObject


    //回到主线程关闭loading并刷新
    withContext(Dispatchers.Main) {
        dialog.onComplete()
        refreshPlayer()
    }
}

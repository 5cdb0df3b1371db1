/*
 * Runs reloadVideoBlock on Dispatchers.IO, then renders one snapshot at the template's width and
 * height and keeps it in snapshotRef as a soft reference. Any throwable is sent to Crashlytics and
 * printed, leaving snapshotRef as the earlier steps set it.
 */
package com.video.music.editor.maker.ui.activity

import android.graphics.Bitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.LogUtil
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoExportResultActivity.reloadExportedVideo() {
    withContext(Dispatchers.IO) {
        reloadVideoBlock()
    }
    LogUtil.i(" Export virtualVideo reload")
    try {
        val virtualVideo = VirtualVideo()
        configureVideo(virtualVideo, false)
        if (viewModel.template != null) {
            var bitmap: Bitmap? = null
            val width = viewModel.template!!.width
            val height = viewModel.template!!.height
            // The previous bitmap is recycled before it is replaced, so if getSnapshot returns
            // false, snapshotRef stays null.
            snapshotRef?.let {
                it.get()?.recycle()
                snapshotRef = null
            }
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            if (virtualVideo.getSnapshot(this, 1.0f, bmp, true)) {
                bitmap = bmp
            }
            if (bitmap != null) {
                snapshotRef = SoftReference(bitmap)
            }
        }
        virtualVideo.release()
    } catch (th: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(th)
        th.printStackTrace()
    }
}

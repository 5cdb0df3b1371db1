/*
 * Takes a snapshot of the virtual video into an ARGB_8888 bitmap sized by computeCoverSize from
 * the export size, then releases that video. It then fetches the virtual video again and passes it
 * with the cover to applyExportCover on the main thread.
 */
package com.video.music.editor.maker.ui.activity

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/*
    MusicAlbumActivity 的小 helper
    - 截取封面快照，再切回主线程导出
*/
internal class ExportVideoCoverSaver(private val activity: MusicAlbumActivity) {

    suspend fun run() {
        val mVirtual = activity.getVirtualVideo()
        val coverSize = activity.computeCoverSize(activity.viewModel.scope, activity.getExportSize())
        val coverBitmap = Bitmap.createBitmap(
            coverSize.first, coverSize.second, Bitmap.Config.ARGB_8888
        )
        var coverRef: WeakReference<Bitmap>? = null
        // coverRef stays null when getSnapshot returns false, so applyExportCover receives null
        // instead of a blank bitmap.
        if (mVirtual.getSnapshot(activity.applicationContext, 0.1f, coverBitmap, true)) {
            coverRef = WeakReference(coverBitmap)
        }
        mVirtual.release()
        
        // Fetched again because mVirtual was released just above.
        val videoProject = activity.getVirtualVideo()
        withContext(Dispatchers.Main) {
            activity.applyExportCover(videoProject, coverRef)
        }
    }
}

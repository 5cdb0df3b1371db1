package com.video.music.editor.maker.ui.activity

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.alvaza.BaseVirtual
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.listener.ExportListener
import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExportGifListener(
    val activity: VideoExportResultActivity,
    private val contentValuesRef: Ref.ObjectRef<ContentValues>,
    private val configuration: ExportConfiguration
) : ExportListener {

    var exportDialog: ExportGifDialog? = null
    var cancelRequested = false

    override fun onExportEnd(exportErrorCode: Int, errorCode: Int, errorMsg: String?) {
        // 128 = FLAG_KEEP_SCREEN_ON
        activity.window.clearFlags(128)
        // Codes at or above RESULT_SUCCESS count as success; anything lower deletes the output
        // file.
        if (exportErrorCode >= BaseVirtual.RESULT_SUCCESS) {
            // From Q on, the export goes to a pending MediaStore entry, so exportPath() is parsed
            // as its content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // publish the pending media store entry
                contentValuesRef.element?.put("is_pending", 0)
                activity.contentResolver.update(
                    Uri.parse(activity.exportPath()),
                    contentValuesRef.element, null, null
                )
            } else {
                // Below Q, the file is added to the gallery only when saveToAlbum is set, and any
                // insert failure is swallowed.
                if (configuration.saveToAlbum) {
                    kotlin.runCatching {
                        activity.onGalleryInserted(
                            InsertToGalleryUtils.insert2Gallery(
                                activity,
                                activity.exportPath(),
                                configuration.getArtist(),
                                configuration.getRelative_path()
                            )
                        )
                    }
                }
            }
            // A failed media scan is ignored and does not block finishing the result screen.
            kotlin.runCatching {
                MediaScannerConnection.scanFile(
                    BaseApplication.appContext(),
                    arrayOf(activity.exportPath()),
                    null,
                    null
                )
            }
            // UI work is posted to the main dispatcher because these callbacks make no guarantee
            // about their thread.
            activity.lifecycleScope.launch(Dispatchers.Main) { activity.finishExportResult(this@ExportGifListener) }
        } else {
            activity.exportPath()?.let { activity.removeExportFile(it) }
            // A user cancel still deletes the partial file but skips the failure cleanup.
            if (exportErrorCode != BaseVirtual.WHAT_EXPORT_CANCEL) {
                activity.lifecycleScope.launch(Dispatchers.Main) { activity.cleanupAfterFailedExport() }
            }
        }
    }

    override fun onExportStart() {
        // 128 = FLAG_KEEP_SCREEN_ON
        activity.window.addFlags(128)
        // Resets any earlier cancel so it cannot stop this new export.
        cancelRequested = false
        activity.lifecycleScope.launch(Dispatchers.Main) { activity.notifyExportStart(this@ExportGifListener) }
    }

    override fun onExporting(current: Int, total: Int): Boolean {
        // For example, current 500 of total 1000 gives 50, and current equal to total always gives
        // 100.
        val percent = if (current == total) 100 else (current.rem(total)).div(10)
        activity.lifecycleScope.launch(Dispatchers.Main) { activity.updateExportProgress(this@ExportGifListener, percent) }
        // returning false stops the export
        return cancelRequested.not()
    }
}

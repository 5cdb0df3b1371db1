/*
 * Receives the callbacks of the GIF export started by CameraExportResultActivity.exportGif. On
 * start it keeps the screen on, opens ExportGifDialog on the main thread and registers
 * ExportGifFragmentCallbacks, which can set exportStopped or clear gifDialog. On success it
 * finishes the MediaStore entry or inserts the file into the gallery, scans the file, and marks
 * the dialog as done. On failure it deletes the output and shows the failed state, except when the
 * export was cancelled.
 */
package com.video.music.editor.maker.ui.activity

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.alvaza.BaseVirtual
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.listener.ExportListener
import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExportGifListener(
    private val activity: CameraExportResultActivity, private val contentValues: ContentValues?,
    private val configuration: ExportConfiguration,
) : ExportListener {

    internal var gifDialog: ExportGifDialog? = null
    internal var exportStopped = false

    override fun onExportStart() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        exportStopped = false
        activity.lifecycleScope.launch(Dispatchers.Main) {
            exportStartProgress()
        }
    }

    override fun onExporting(progress: Int, max: Int): Boolean {
        // For progress 500 of max 1000: (500 % 1000) / 10 = 50. When progress equals max, the
        // value is 100. The method returns false once exportStopped has been set.
        val c = if (progress == max) 100 else (progress % max) / 10
        activity.lifecycleScope.launch(Dispatchers.Main) { gifDialog?.updateProgress(c) }
        return !exportStopped
    }

    override fun onExportEnd(code: Int, messageCode: Int, message: String?) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // On Q and later, setting IS_PENDING to 0 on the entry at outputPath makes the GIF
        // visible. Below Q, when saveToAlbum is on, outputPath is replaced by the value
        // insert2Gallery returns.
        if (code >= BaseVirtual.RESULT_SUCCESS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues?.put(MediaStore.MediaColumns.IS_PENDING, 0)
                activity.contentResolver.update(Uri.parse(activity.outputPath), contentValues, null, null)
            } else {
                if (configuration.saveToAlbum) {
                    try {
                        activity.outputPath =
                            InsertToGalleryUtils.insert2Gallery(
                                activity,
                                activity.outputPath,
                                configuration.artist,
                                configuration.relative_path
                            )
                    } catch (_: Throwable) {
                    }
                }
            }

            try {
                // Scans the final outputPath so media apps index the new GIF.
                MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf(activity.outputPath), null, null)
            } catch (_: Throwable) {
            }

            activity.lifecycleScope.launch(Dispatchers.Main) {
                gifDialog?.setExporting(false)
            }
        } else {
            // Deletes the partial output for every non-success code. A cancelled export skips the
            // failure state; any other failure sets the dialog progress to -1.
            activity.outputPath?.let {
                activity.deleteTempFile(it)
            }

            if (code != BaseVirtual.WHAT_EXPORT_CANCEL) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    onExportEndFailed()
                }
            }
        }
    }

    private fun onExportEndFailed() {
        gifDialog?.updateProgress(-1)
    }

    private suspend fun exportStartProgress() {
        gifDialog = ExportGifDialog()
        gifDialog?.show(activity.supportFragmentManager, "")
        // Registered after the dialog is shown, so its destruction can pass the chosen button code
        // back to this listener and the activity.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(ExportGifFragmentCallbacks(this, activity), false)
    }
}

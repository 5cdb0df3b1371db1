package com.video.music.editor.maker.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.blankj.utilcode.util.Utils
import com.alvaza.base.lib.utils.BitmapUtils
import com.video.music.editor.maker.ui.fragment.picture.edit.PictureEditFragment
import com.video.music.editor.maker.ui.view.LoadingAdDialog
import com.video.music.editor.maker.util.StorageUtil
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.AppCache
import com.bribeza.video.repository.data.model.media.LocalMedia
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.ActionReportUtil
import com.bribeza.video.veimpl.util.MediaUtils
import com.bribeza.video.veimpl.util.ae.AeMediaEditor
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MagicPictureActivity : MagicVideoActivity() {

    private val mLoadingAdDialog by lazy { LoadingAdDialog.create() }
    private var pictureEditFragment: PictureEditFragment? = null
    private var templateResponse: TemplateResponse? = null
    private var templateCategory: String? = null
    private var exportFlag = false
    private var exportReportParams = AppCache

    /**
     * Any exception from loading or processing is swallowed by runCatching, so onPickedMediaReady
     * is not reached when a step fails.
     */
    private suspend fun selectPictureInBackground(pickedMedia: LocalMedia, picType: String) {
        kotlin.runCatching {
            mLoadingAdDialog.show()
            withContext(Dispatchers.IO) {
                val source = MediaUtils.createMediaObject(pickedMedia.path)
                val processed = AeMediaEditor.addSegment(Utils.getApp(), source, -1f, "Segment")
                // Fall back to the original picture when the processed result has no usable path
                val resolvedPath = if (!MediaUtils.isValid(processed) && MediaUtils.getPath(processed).isNotEmpty()) {
                    MediaUtils.getPath(processed)
                } else {
                    pickedMedia.path
                }
                // The resolved path is handed back on the main thread.
                withContext(Dispatchers.Main) {
                    onPickedMediaReady(picType, resolvedPath)
                }
            }
        }
    }

    private suspend fun savePictureInBackground() {
        kotlin.runCatching {
            // With no fragment or no edited bitmap, nothing is saved and the loading dialog is
            // never shown.
            val bitmap = pictureEditFragment?.getEditedBitmap()
            if (bitmap != null) {
                mLoadingAdDialog.show()
                withContext(Dispatchers.IO) {
                    savePictureFile(bitmap)
                }
            }
        }
    }

    private suspend fun savePictureFile(bitmap: Bitmap) {
        val savePath = StorageUtil.getSavePath(applicationContext)
        // The millisecond timestamp in the name gives each save its own file instead of
        // overwriting earlier exports.
        val file = File(savePath, "catcut_picture_${System.currentTimeMillis()}.jpg")
        MediaScannerConnection.scanFile(BaseApplication.getInstance(), arrayOf(file.absolutePath), null) { _, _ -> }
        // Quality 100 is the highest JPEG quality this call accepts.
        BitmapUtils.saveBitmapToFile(bitmap, 100, file.absolutePath)
        // The export event is reported only when a template is set; plain picture edits save
        // without reporting.
        templateResponse?.let {
            // The flag is read before it is cleared, so only the first export ever reported
            // carries isFirst = true.
            val isFirst = AppCache.isFirstExport
            if (isFirst) {
                AppCache.isFirstExport = false
            }
            val report = ActionReportUtil.reporter
            val builder = report.buildReport(it, "tpl_export_s", "", exportReportParams.params, isFirst)
            report.report(builder)
        }
        // Starting the result screen and finishing this one must happen on the main thread.
        withContext(Dispatchers.Main) {
            exportPictureFile(file)
        }
    }

    private fun onPickedMediaReady(picType: String, path: String) {
    }

    /**
     * The result screen is started before this activity finishes, so going back from it skips the
     * editor.
     */
    private fun exportPictureFile(file: File) {
        val intent = Intent(this, PictureExportResultActivity::class.java).apply {
            putExtra("video_template", templateResponse)
            putExtra("template_category", templateCategory)
            putExtra("export", exportFlag)
            putExtra("export_file_path", file.absolutePath)
        }
        startActivity(intent)
        mLoadingAdDialog.onComplete()
        finish()
    }
}

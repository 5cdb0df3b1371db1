/*
 * Shows a full-screen dialog that exports a VirtualVideo, previews its cover and reports progress,
 * then either saves the result and opens a result page or deletes the partial file and closes.
 * newInstance stores the video, ratio and cover as properties. initView builds the preview and
 * registers a destroy hook, and initData starts the export. The engine's ExportListener callbacks
 * then drive everything else: success goes through saveToGallery to openResultPage, and failure
 * goes through handleExportError to deleteExportFile. exportPath and savedFilePath are shared
 * across these steps, and exportVideo is released either at export end or on destroy, whichever
 * comes first.
 */
package com.video.music.editor.maker.ui.fragment.musicalbum

import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.BaseVirtual
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.listener.ExportListener
import com.alvaza.models.Watermark
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentVideoExportBinding
import com.video.music.editor.maker.ui.activity.DeepEditExportResultActivity
import com.video.music.editor.maker.ui.activity.MusicAlbumActivity
import com.video.music.editor.maker.ui.activity.MusicAlbumExportResultActivity
import com.video.music.editor.maker.ui.fragment.template.edit.ExportHelper
import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.viewmodel.activity.MusicAlbumViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import com.bribeza.video.repository.util.report.MultiEditReport
import com.bribeza.video.veimpl.util.WatermarkLayoutHelper
import java.io.File
import java.lang.ref.WeakReference

class DeepEditExportFragment : BaseDialogFragment(R.layout.fragment_video_export) {

    private val viewModel: MusicAlbumViewModel by activityViewModels()
    private val binding: FragmentVideoExportBinding by viewBinding(CreateMethod.BIND)

    /**
     * Held weakly, so the preview image is skipped if the bitmap has already been collected; it is
     * cleared on destroy.
     */
    var coverBitmap: WeakReference<Bitmap>? = null
    /**
     * Sizes the preview, builds the export config and goes to the result page; in applyWatermark,
     * a value above 1 counts as landscape.
     */
    var aspectRatio = 1f
    /**
     * Must be set before initData runs; it is released and nulled when the export ends or the
     * fragment is destroyed.
     */
    var exportVideo: VirtualVideo? = null
    /**
     * Starts as the freshly generated export file and may be replaced by the path returned from
     * the gallery insert.
     */
    var exportPath = ""
    /**
     * Read once when the fragment is created, so settings changed later are not seen by this
     * export.
     */
    private val exportConfiguration = ExportSettingsCache.getExportConfiguration()
    /**
     * Copy of exportPath taken at the end, used for the result page on success and as the deletion
     * target on failure.
     */
    private var savedFilePath = ""

    override fun initView(savedInstanceState: Bundle?) {
        updatePreview()
        observeLifecycle()
    }

    private fun updatePreview() {
        // The frame takes the ratio before anything is drawn into it.
        binding.previewFrame.setAspectRatio(aspectRatio)

        coverBitmap?.get()?.let { bmp ->
            binding.imageView.setImageBitmap(bmp)
            binding.imageView.clipToOutline = true
            binding.imageView.outlineProvider = RoundedOutlineProvider(SizeUtils.dp2px(10f))
        }

        // This adds only an on-screen watermark to the preview; the exported watermark is attached
        // in applyWatermark.
        if (viewModel.showWatermark.value) {
            context?.let { WaterMarkHelp().addWatermark(it, binding.previewFrame, false) }
        }
    }

    override fun initData() {
        startExport()
    }

    private fun startExport() {
        val ctx = context ?: return
        // A resolution of 0 means none was chosen and falls back to 720, while for example 1080
        // passes through unchanged.
        val resolution = viewModel.resolution.takeIf { it != 0 } ?: 720
        val config = ExportHelper.createVideoConfig(aspectRatio, resolution)

        try {
            if (viewModel.showWatermark.value) {
                // The watermark is attached before export() so the engine renders it into the
                // output.
                applyWatermark(exportVideo!!, resolution, aspectRatio, exportConfiguration)
            }
            exportPath = FilePathHelper.videoFilePathIn(
                PathConstants.getExportDir(ctx)
            ).toString()
            // Creates the empty target file, and its parent directories if missing, before the
            // engine writes to it.
            com.blankj.utilcode.util.FileUtils.createOrExistsFile(exportPath)

            exportVideo?.export(ctx, exportPath, config, object : ExportListener {
                override fun onExportStart() {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                override fun onExporting(nProgress: Int, nMax: Int): Boolean {
                    // Integer division by 10 turns the raw value into the label, so 537 shows
                    // "53%", while the square view gets the raw value.
                    binding.tvProgress.setText("${nProgress / 10}%")
                    binding.squareProgress.setProgress(nProgress)
                    return true
                }

                override fun onExportEnd(resultCode: Int, extraCode: Int, message: String?) {
                    // Releasing and nulling here makes the later release in onDestroy a no-op.
                    exportVideo?.release()
                    exportVideo = null
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Codes below RESULT_SUCCESS go to the error path; anything else is treated as
                    // a finished file.
                    if (resultCode < BaseVirtual.RESULT_SUCCESS) {
                        handleExportError(resultCode, extraCode, message)
                    } else {
                        runCatching { saveToGallery() }
                    }
                }
            })

        } catch (e: Exception) {
            // Export failures before the export starts are recorded, shown and close the dialog.
            FirebaseCrashlytics.getInstance().recordException(e)
            context?.let { CustomToast(it).setText(R.string.export_failed_by_appverify) }
            dismissAllowingStateLoss()
        }
    }

    private fun saveToGallery() = runCatching {
        // With saving to the album enabled, the file is inserted into the gallery under the
        // configured artist and relative path, and exportPath takes the returned path.
        if (exportConfiguration.saveToAlbum) {
            exportPath = InsertToGalleryUtils.insert2Gallery(
                context, exportPath,
                exportConfiguration.artist, exportConfiguration.relative_path
            )
        }
        runCatching {
            // A failure of the media scan is swallowed so it cannot stop the result page from
            // opening.
            MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf(exportPath), null) { _, _ -> }
        }

        // This runs after the possible gallery insert, so the result page receives the final path.
        savedFilePath = exportPath
        MultiEditReport.report(MultiEditReport.MultiEditCode.CODE_41, viewModel.fromSource)
        ExportTemplateListLiveData.addExportTemplate(
            ExportTemplate(exportPath = savedFilePath, templateType = "Deep Edit").apply {
                TemplateResponse.id = "00000000"
            }
        )
        // The host activity is finished, which also ends this dialog.
        openResultPage()
    }.onFailure {
        // Any failure in the steps above is only recorded and logged, and the result page is not
        // opened.
        FirebaseCrashlytics.getInstance().recordException(it)
        it.printStackTrace()
    }

    private fun handleExportError(code: Int, extra: Int, msg: String?) {
        // Points savedFilePath at the partly written file so deleteExportFile removes it.
        savedFilePath = exportPath
        deleteExportFile()
        // A user cancel closes quietly; every other failure code shows the failure toast first.
        if (code != BaseVirtual.WHAT_EXPORT_CANCEL) {
            context?.let { CustomToast(it).setText(R.string.export_failed_by_appverify) }
        }
        dismissAllowingStateLoss()
    }

    private fun applyWatermark(video: VirtualVideo, res: Int, ratio: Float, cfg: ExportConfiguration) {
        val ctx = context ?: return
        // No watermark is applied unless the configured watermark file exists, even though the
        // mark itself uses a bundled asset chosen below.
        if (!FileUtils.isExist(ctx, cfg.watermarkPath)) return

        // Watermark asset and margins depend on the export resolution.
        val (path, xAdj, yAdj) = when (res) {
            1080 -> Triple("asset://cat_img_watermark_catcut_1080.png", 50, 80)
            720 -> Triple("asset://cat_img_watermark_catcut_720.png", 30, 60)
            480 -> Triple("asset://cat_img_watermark_catcut_480.png", 20, 40)
            else -> Triple("", 0, 0)
        }

        val showRect = WatermarkLayoutHelper.computeLayoutRect(ctx, path, res, ratio, xAdj, yAdj, 0)
        val mark = Watermark(path).apply {
            when {
                // Bottom-right gravity with a non-empty computed rect uses that rect. Any other
                // gravity uses the gravity plus the per-resolution margins. Free mode applies the
                // saved show rect, then replaces it with a saved layout rect when one exists; for
                // example, a ratio of 16/9 prefers the landscape rect and 9/16 prefers the
                // portrait one.
                cfg.isGravityMode && cfg.mWatermarkGravity == (Gravity.BOTTOM or Gravity.RIGHT) && showRect != null && !showRect.isEmpty -> {
                    setShowRect(showRect)
                    setUseLayoutRect(true)
                }
                cfg.isGravityMode -> {
                    setGravity(cfg.mWatermarkGravity)
                    setXAdj(xAdj)
                    setYAdj(yAdj)
                }
                else -> {
                    cfg.watermarkShowRectF?.let { setShowRect(it); setUseLayoutRect(false) }
                    when {
                        ratio > 1f -> when {
                            cfg.watermarkLandLayoutRectF != null -> { setShowRect(cfg.watermarkLandLayoutRectF); setUseLayoutRect(true) }
                            cfg.watermarkPortLayoutRectF != null -> { setShowRect(cfg.watermarkPortLayoutRectF); setUseLayoutRect(true) }
                        }
                        else -> when {
                            cfg.watermarkPortLayoutRectF != null -> { setShowRect(cfg.watermarkPortLayoutRectF); setUseLayoutRect(true) }
                            cfg.watermarkLandLayoutRectF != null -> { setShowRect(cfg.watermarkLandLayoutRectF); setUseLayoutRect(true) }
                        }
                    }
                }
            }
            // The show mode is applied in every branch.
            setShowMode(cfg.watermarkShowMode)
        }
        video.setWatermark(mark)
    }

    /**
     * Queries the DATA column of a content URI; if the query returns no cursor, the result stays
     * empty.
     */
    private fun resolveContentPath(uri: Uri, contentResolver: ContentResolver): String {
        var path = ""
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        contentResolver.query(uri, projection, null, null, null)?.apply {
            moveToFirst()
            path = getString(getColumnIndex(projection[0]))
            close()
        }
        return path
    }

    private fun deleteExportFile() {
        val ctx = context ?: return
        try {
            // If the plain delete is refused with a SecurityException, the fallback below resolves
            // a content-style path to a file path and deletes it when it exists.
            FileUtils.deleteAll(savedFilePath)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            runCatching {
                // This is a case-sensitive match, so only paths containing "Content" are resolved
                // through the content resolver.
                val path = if (savedFilePath.contains("Content")) {
                    resolveContentPath(Uri.parse(savedFilePath), ctx.contentResolver)
                } else {
                    savedFilePath
                }
                if (File(path).exists()) {
                    FilePathHelper.deleteFileIfPresent(path)
                }
            }
        }
    }

    private fun openResultPage() {
        // The music album editor exports through this page too; its result page is the album's.
        val resultPage = if (activity is MusicAlbumActivity) MusicAlbumExportResultActivity::class.java else DeepEditExportResultActivity::class.java
        startActivity(Intent(context, resultPage).apply {
            putExtra("FROM_SOURCE", viewModel.fromSource)
            putExtra("export_file_path", savedFilePath)
            putExtra("video_resolution", viewModel.resolution)
            putExtra("video_export_aspect_ratio", aspectRatio)
            putExtra("show_watermark", viewModel.showWatermark.value)
        })
        // The slide animation is set before finishing so it plays on the transition to the result
        // activity.
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity?.finish()
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Covers the case where the fragment is destroyed while an export is still in
                // progress.
                exportVideo?.release()
                exportVideo = null
                coverBitmap = null
            }
        })
    }

    companion object {
        /**
         * The arguments are stored as plain properties rather than in the fragment's arguments
         * bundle.
         */
        fun newInstance(
            exportVideo: VirtualVideo,
            aspectRatio: Float,
            coverBitmap: WeakReference<Bitmap>? = null
        ) = DeepEditExportFragment().apply {
            this.exportVideo = exportVideo
            this.coverBitmap = coverBitmap
            this.aspectRatio = aspectRatio
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT for both width and height, and disabling cancel keeps back presses
        // from closing the dialog mid-export.
        dialog?.window?.setLayout(-1, -1)
        dialog?.setCancelable(false)
    }
}

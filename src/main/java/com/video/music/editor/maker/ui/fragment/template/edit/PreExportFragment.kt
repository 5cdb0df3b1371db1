/*
 * Runs one export of a VirtualVideo to a file behind a full-screen, non-cancelable dialog,
 * reporting analytics as it goes. newInstance stores the video, aspect ratio, type and cover on
 * the instance; initView then loads the cover and calls addMoreStages. addMoreStages picks a
 * resolution, optionally adds a watermark, creates the output file and starts the export. Its
 * listener sends progress to updateExportProgress and ends in finishOnDestroy on success or
 * exportFail on failure. exportFail retries once at a lower resolution and 16 fps before
 * dismissing, and the attempts share resolution, exportStartTime, outputPath, lastOutputPath,
 * progressStage, reportEnabled and retryCount.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.BaseVirtual
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.listener.ExportListener
import com.alvaza.models.Watermark
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentProExportBinding
import com.video.music.editor.maker.ui.activity.SelectMediaActivity
import com.video.music.editor.maker.ui.activity.TemplateCategoryListActivity
import com.video.music.editor.maker.ui.activity.VideoExportResultActivity
import com.video.music.editor.maker.ui.activity.VideoTemplateDetailListActivity
import com.video.music.editor.maker.ui.fragment.template.TemplateEventReporter
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.util.RoundedOutlineProvider
import com.video.music.editor.maker.viewmodel.activity.EditAETemplateViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.cache.ExportStateCache
import com.bribeza.video.repository.data.cache.UsageCounters
import com.bribeza.video.repository.data.livedata.ExportTemplateListLiveData
import com.bribeza.video.repository.data.model.media.ExportTemplate
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import com.bribeza.video.repository.data.reponse.template.isSegmentation
import com.bribeza.video.repository.util.report.EditReport
import com.bribeza.video.repository.util.report.ExportProcessReportUtil
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import com.bribeza.video.repository.util.report.VideoEventReportUtil
import com.bribeza.video.veimpl.util.WatermarkLayoutHelper
import java.io.File
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreExportFragment : BaseDialogFragment(R.layout.fragment_pro_export) {
    /**
     * Set only through newInstance, like aspectRatio, exportType and coverBitmapRef; the arguments
     * Bundle carries none of these values. goToResult sets it to null once the result screen is
     * opened.
     */
    var virtualVideo: VirtualVideo? = null
    internal val binding: FragmentProExportBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: EditAETemplateViewModel by activityViewModels()


    //额外全局变量--------------
    private var progressHelper = RoundedOutlineProvider(SizeUtils.dp2px(10f))
    /**
     * 1000 ms × 10 gives a 10-second run for progressAnimator.
     */
    private val DEFAULT_PROGRESS_TIME = 1000L * 10
    /**
     * Counts 0 to 1000, the same scale as squareProgress, which finishOnDestroy sets to 1000 at
     * 100%. Its listeners are removed on success and in onDestroy.
     */
    internal val progressAnimator: ValueAnimator =
        ValueAnimator.ofInt(0, 1000).setDuration(DEFAULT_PROGRESS_TIME)

    var exportStartTime = 0L
    /**
     * Read once when the fragment is built; addWatermark and the gallery step of finishOnDestroy
     * both use this snapshot.
     */
    private val exportConfig: ExportConfiguration = ExportSettingsCache.getExportConfiguration()

    var aspectRatio = 0f
    /**
     * One of the TYPE_* constants. On success TYPE_THIRD increments ExportStateCache's count, and
     * the value is forwarded to the result screen.
     */
    var exportType = 0
    /**
     * Stays false until the first progress callback, which reports stage 0 and starts
     * checkSpecialAd. exportFail resets it so that a retry reports its own first progress.
     */
    var specialAdShown = false
    /**
     * Becomes true only near the end of the success path; onDestroy reports an error when it is
     * still false after an export has started.
     */
    internal var exportCompleted = false
    var coverBitmapRef: SoftReference<Bitmap>? = null
    /**
     * Target of the current attempt, which the gallery insert may replace with its own returned
     * path. lastOutputPath keeps the path that exportFail deletes and that goToResult hands on.
     */
    var outputPath = ""
    private var lastOutputPath = ""


    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
        const val TYPE_THIRD = 3
        /**
         * Type defaults to TYPE_DEFAULT and coverBitmap to null, in which case initCover falls
         * back to the template's cover URL.
         */
        fun newInstance(exportVideo: VirtualVideo, aspectRatio: Float, type: Int = TYPE_DEFAULT, coverBitmap: SoftReference<Bitmap>? = null): PreExportFragment {
            val bundle = Bundle()
            val fragment = PreExportFragment()
            fragment.virtualVideo = exportVideo
            fragment.aspectRatio = aspectRatio
            fragment.arguments = bundle
            fragment.exportType = type
            fragment.coverBitmapRef = coverBitmap
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists only by then; this makes the dialog
        // cover the whole screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * exportFail retries only while this is below 1, so a second failure ends the export.
     */
    var retryCount = 0 //重试次数控制， 最多一次
    /**
     * When true at success, finishOnDestroy fills the progress bar and goes straight to
     * goToResult. A retry resets it to false.
     */
    var backgroundExport = false


    override fun initView(savedInstanceState: Bundle?) {
        // Blocks back-press dismissal so that the export cannot be abandoned from the dialog.
        dialog?.setCancelable(false)
        // Launched while the fragment is alive; the editor is released once it is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            repeatReleaseEditor()
        }

        // Pauses the preview player while the fragment is paused and restores its previous playing
        // state on resume.
        this.lifecycle.addObserver(object : DefaultLifecycleObserver {
            var wasPause = false
            var needResume = false

            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onResume(owner: LifecycleOwner) {
                // needResume is set only in onPause, so a first onResume leaves the player
                // untouched.
                if (needResume) {
                    setPlayback(wasPause)
                }
                needResume = false
            }

            override fun onPause(owner: LifecycleOwner) {
                // Captured before pausing; otherwise the resume step would always see a stopped
                // player.
                wasPause = binding.player.isPlaying()
                setPlayback(false)
                needResume = true
            }

            override fun onStop(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Player teardown errors are swallowed so that the animator cleanup and the error
                // report below still run.
                try {
                    binding.player.stop()
                    binding.player.cleanUp()
                    binding.player.setOnPlaybackListener(null)
                } catch (e: Throwable) {
                }
                progressAnimator.removeAllUpdateListeners()
                progressAnimator.removeAllListeners()
                val lastStart = exportStartTime
                // A positive exportStartTime means addMoreStages reached the export call; if
                // destroyed before success, that attempt is reported as an error.
                if (!exportCompleted) {
                    if (lastStart > 0L) {
                        reportExportError("PreExportFragment destroy in exporting")
                    }
                    lifecycleScope.launch(Dispatchers.IO) {
                    }
                }
            }
        })

        initCover()
        addMoreStages()
    }

    override fun initData() {
    }

    var resolution = 0
    var reportEnabled = true

    /**
     * with is the resolution and but the frame rate; -1 means use the defaults. The first call
     * uses both defaults, while the retry passes the lowered resolution and 16.
     */
    fun addMoreStages(with: Int = -1, but: Int = -1) { //分辨率 帧率
        resolution = with
        // Default resolution: cached setting, or 720 when that is 0, overridden by a non-zero
        // view-model value. With cache 1080 and view model 480, the result is 480.
        if (resolution == -1) {
            resolution = ExportSettingsCache.getExportResolution()
            if (resolution == 0) resolution = 720
            if (viewModel.getResolution() != 0) {
                resolution = viewModel.getResolution()
            }
        }

        viewModel.templateResponse?.let {
            // Sent before exportStartTime is reset below, so it carries the previous attempt's
            // start time, or 0 on the first call.
            ExportProcessReportUtil.report(
                -101, exportStartTime, resolution, it.id, isAutoExport = reportEnabled
            )
        }
        val videoConfig = ExportHelper.createVideoConfig(aspectRatio, resolution)
        // Frame rate is overridden only for a positive value; the default -1 keeps whatever
        // createVideoConfig chose.
        if (but > 0) {
            videoConfig?.setVideoFrameRate(but)
        }

        // A failure here is only logged, and the export below still runs with whatever outputPath
        // holds at that point.
        try {
            if (viewModel.isWithWatermark()) {
                addWatermark(virtualVideo!!, resolution, aspectRatio, exportConfig)
            }
            outputPath = FilePathHelper.videoFilePathIn(PathConstants.getExportDir(BaseApplication.appContext)).toString()
            // Makes sure the parent directories and an empty file exist before the engine writes
            // to the path.
            com.blankj.utilcode.util.FileUtils.createOrExistsFile(outputPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Every later report measures its duration from this timestamp.
            exportStartTime = System.currentTimeMillis()
            virtualVideo?.export(context, outputPath, videoConfig, object : ExportListener {
                override fun onExportStart() {
                    reportExportStart()
                    // Keeps the screen awake for the length of the export; onExportEnd clears the
                    // flag on both outcomes.
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                override fun onExporting(nProgress: Int, nMax: Int): Boolean {
                    updateExportProgress(nProgress)
                    return true
                }

                override fun onExportEnd(nRetValue: Int, nOBVRetValue: Int, strMessageInfo: String?) {
                    // Resets the milestone counter so that a retry reports its 20/40/60/80 stages
                    // again.
                    progressStage = 0
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Any result at or above RESULT_SUCCESS counts as success.
                    if (nRetValue >= BaseVirtual.RESULT_SUCCESS) {
                        try {
                            // Errors from the success path are swallowed here so that they never
                            // reach the export engine's callback.
                            finishOnDestroy()
                        } catch (throwable: Throwable) {
                        }
                    } else {
                        exportFail(nRetValue, nOBVRetValue, strMessageInfo)
                    }
                }
            })
        } catch (e: Exception) {
            // A synchronous throw from export is reported as -3, then handled like a failed
            // export, so the retry or the dismiss runs.
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    -3, System.currentTimeMillis() - exportStartTime, resolution, it.id, "doExport fail, ${e.message}", reportEnabled
                )
            }
            exportFail(-3, 0, "doExport fail, ${e.message}")
        }
    }

    /**
     * Handles a failed attempt: it reports the failure, deletes the partial file, then either
     * retries once with reduced settings or gives up and dismisses.
     */
    private fun exportFail(retValue: Int, status: Int, errorString: String?) {
        viewModel.templateResponse?.let {
            ExportProcessReportUtil.report(
                -1, System.currentTimeMillis() - exportStartTime, resolution, it.id, "sdk fail: $retValue, $status, $errorString", reportEnabled
            )
        }

        lastOutputPath = outputPath
        // Captured before any retry, because the retry replaces outputPath with a new file.
        val failedPath = lastOutputPath
        lifecycleScope.launch(Dispatchers.IO) {
            deleteExportFile(BaseApplication.appContext, failedPath)
        }
        if (retryCount < 1) {
            // The retry's reports pass false for isAutoExport, which keeps them apart from the
            // first attempt's.
            reportEnabled = false
            retryCount++
            CustomToast(BaseApplication.appContext).setText(R.string.export_retry_tip)
            binding.tvProgress.text = "0%"
            binding.squareProgress.progress = 0

            //失败处理，分辨率变更
            resolution = when(resolution){
                720 -> 480
                1080 -> 720
                else -> 480
            }

            try {
                // Closes the template-browsing and media-selection screens before the retry; a
                // failure to close them does not stop the retry.
                ActivityUtils.finishActivity(TemplateCategoryListActivity::class.java, false)
                ActivityUtils.finishActivity(VideoTemplateDetailListActivity::class.java, false)
                ActivityUtils.finishActivity(SelectMediaActivity::class.java, false)
            } catch (ex: Throwable) {
            }
            specialAdShown = false
            backgroundExport = false
            // Calls back into addMoreStages with the lowered resolution and 16 fps, which builds a
            // new output path and restarts the export.
            addMoreStages(with = resolution, but = 16)
        } else {
            if (viewModel.templateResponse != null && viewModel.category!=null) {
                //埋点上报
                TemplateEventReporter.reportMainAction(
                    "export_fail", viewModel.templateResponse?.id, viewModel.category?.name
                )
                FunnelReport.report("export_fail")
            }

            viewModel.templateResponse?.let {
                val ud_param = LinkedHashMap<String, Any>()
                // The watermark flag picks the failure code here, just as finishOnDestroy picks
                // the success codes.
                if (viewModel.isWithWatermark()) ud_param["edit_action"] = EditReport.EditCode.CODE_331 else ud_param["edit_action"] = EditReport.EditCode.CODE_341
                ud_param["tpl_state"] = if (it.isSegmentation()) "special" else "normal"
                ud_param["tpl_id"] = it.id
                val quality = qualityLabel()
                if (quality.isNotEmpty()) ud_param["edit_quality"] = quality
                // The edit report is sent only if an export actually started.
                if (exportStartTime != 0L) {
                    ud_param["edit_duration"] = System.currentTimeMillis() - exportStartTime
                    ud_param["tpl_state_vip"] = if (it.isPro) "member" else "nonmember"
                    EditReport.report(ud_param)
                }
            }

            // Cancellation and -401 end quietly; every other code shows the failure toast.
            if (retValue != BaseVirtual.WHAT_EXPORT_CANCEL && retValue != -401) {
                context?.let {
                    CustomToast(
                        it,
                    ).setText(R.string.export_failed_by_appverify)
                }
            }
            viewModel.onExportFailed()
            // Allows state loss because this can run from an export callback after the host's
            // state has been saved.
            this@PreExportFragment.dismissAllowingStateLoss()
        }
    }

    private fun setPlayback(play: Boolean) {
        if (play) {
            binding.player.start()
        } else {
            binding.player.pause()
        }

    }

    /**
     * Removes a failed export's file. A SecurityException falls back to resolving the path and
     * deleting it through FilePathHelper; every other error is only logged or swallowed.
     */
    private fun deleteExportFile(context: Context, path: String) {
        // Nothing to delete when no path was ever assigned.
        if (path.isEmpty()) {
            return
        }
        try {
            FileUtils.deleteAll(path)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            runCatching {
                var filePath = path
                // Content URIs have to be resolved to a real file path first
                if (filePath.contains("Content", ignoreCase = true)) {
                    val uri = Uri.parse(filePath)
                    // Any query failure, or a cursor with no row, throws inside runCatching and is
                    // absorbed.
                    filePath = getRealPath(uri, context.contentResolver)
                }
                val file = File(filePath)
                if (file.exists()) {
                    FilePathHelper.deleteFileIfPresent(filePath)
                }
                if (!file.exists()) {
                    return
                }
            }
        }
    }

    /**
     * Reads the MediaStore "_data" column of the first row. A null cursor gives an empty string,
     * and the cursor is closed after the read.
     */
    fun getRealPath(selectedVideoUri: Uri, contentResolver: ContentResolver): String {
        val projection = arrayOf("_data")
        val cursor = contentResolver.query(selectedVideoUri, projection, null, null, null)
        val path: String
        if (cursor != null) {
            cursor.moveToFirst()
            path = cursor.getString(cursor.getColumnIndex(projection[0]))
            cursor.close()
        } else {
            path = ""
        }
        return path
    }

    /**
     * Sends the export-start funnel event with the resolution label, then sends a start_export
     * event only when a category state can be worked out.
     */
    private fun reportExportStart(){
        val map = LinkedHashMap<String, Any>()
        map.putAll(viewModel.funnelMap)

        map["ud_create_action"] = 5100
        map["ud_video_resolution"] = qualityLabel()
        VideoCreateFunnelReport.reportVideoCreate(map)
        var state = ""
        val templateResponse = viewModel.templateResponse
        val category = viewModel.category
        if (templateResponse != null && category != null) {
            // Local templates are reported by their own categoryId instead of the placeholder
            // category name.
            state = if (category.name == "localCategory") templateResponse.categoryId else category.name
        }
        if (state.isNotEmpty()) {
            val vipStatus = if (templateResponse!= null && templateResponse.isPro) "vip_template" else "non_vip_template"
            VideoEventReportUtil.report("start_export", state, vipStatus)
        }
    }
    /**
     * Any resolution other than 480 or 1080 is labelled "720P"; 540, for example, reports as
     * "720P".
     */
    private fun qualityLabel(): String = when (resolution) {
        480 -> "480P"
        1080 -> "1080P"
        else -> "720P"
    }


    /**
     * Attaches a watermark only when the configured watermark path exists; the asset and pixel
     * offsets scale with the export quality.
     */
    fun addWatermark(vVideo: VirtualVideo, quality: Int, aspectRatio: Float, config: ExportConfiguration) {
        val context = context?:return
        if (FileUtils.isExist(context, config.watermarkPath)) {
            var path = ""
            var xAdj = 0
            var yAdj = 0
            // A quality other than 480, 720 or 1080 keeps the initial path and zero offsets.
            when (quality) {
                480 -> {
                    path = "asset://cat_img_watermark_catcut_480.png"
                    xAdj = 20
                    yAdj = 40
                }
                720 -> {
                    path = "asset://cat_img_watermark_catcut_720.png"
                    xAdj = 30
                    yAdj = 60
                }
                1080 -> {
                    path = "asset://cat_img_watermark_catcut_1080.png"
                    xAdj = 50
                    yAdj = 80
                }
            }
            val rectF = WatermarkLayoutHelper.computeLayoutRect(
                context,
                path,
                quality,
                aspectRatio,
                xAdj,
                yAdj,
                0
            )
            val watermark = Watermark(path)
            if (config.isGravityMode) {
                // The infix or binds tighter than ==, so this compares against the combined
                // bottom-right flags. That case uses the computed rectangle, but only if it is
                // non-empty.
                if (config.mWatermarkGravity == Gravity.BOTTOM or Gravity.RIGHT && rectF != null && !rectF.isEmpty) {
                    watermark.showRect = rectF
                    watermark.setUseLayoutRect(true)
                } else {
                    watermark.gravity = config.mWatermarkGravity
                    watermark.setXAdj(xAdj)
                    watermark.yAdj = yAdj
                }
            } else {
                // An explicit show rectangle is applied first, and a layout rectangle below can
                // replace it.
                if (config.watermarkShowRectF != null) {
                    watermark.showRect = config.watermarkShowRectF
                    watermark.setUseLayoutRect(false)
                }
                // A ratio above 1 counts as landscape and prefers the landscape rectangle, so 16/9
                // ≈ 1.78 picks it. Square or portrait video prefers the portrait one, and each
                // falls back to the other orientation.
                if (aspectRatio > 1) {
                    if (config.watermarkLandLayoutRectF != null) {
                        watermark.showRect = config.watermarkLandLayoutRectF
                        watermark.setUseLayoutRect(true)
                    } else if (config.watermarkPortLayoutRectF != null) {
                        watermark.showRect = config.watermarkPortLayoutRectF
                        watermark.setUseLayoutRect(true)
                    }
                } else if (config.watermarkPortLayoutRectF != null) {
                    watermark.showRect = config.watermarkPortLayoutRectF
                    watermark.setUseLayoutRect(true)
                } else if (config.watermarkLandLayoutRectF != null) {
                    watermark.showRect = config.watermarkLandLayoutRectF
                    watermark.setUseLayoutRect(true)
                }
            }
            watermark.showMode = config.watermarkShowMode
            vVideo.setWatermark(watermark)
        }
    }

    private fun reportExportError(detailed:String){
        viewModel.templateResponse?.let {
            ExportProcessReportUtil.report(
                -1, System.currentTimeMillis() - exportStartTime, resolution, it.id, detailed, reportEnabled
            )
        }
    }

    /**
     * Opens the result screen only when a template is known, but always finishes the host
     * activity, clears the export state and resets the player.
     */
    internal fun goToResult() {
        val dataTemplate = viewModel.templateResponse
        dataTemplate?.let {
            val intent = Intent(context, VideoExportResultActivity::class.java)
            // lastOutputPath holds the gallery path when the gallery insert replaced outputPath.
            intent.putExtra("export_file_path", lastOutputPath)
            intent.putExtra("export_file_category_id", it.categoryId)
            intent.putExtra("template_category", viewModel.category)
            intent.putExtra("video_template", dataTemplate)
            intent.putExtra("video_resolution", viewModel.getResolution())
            intent.putExtra("video_with_water_mark", viewModel.isWithWatermark())
            intent.putParcelableArrayListExtra("ae_template_layer", ArrayList<Parcelable>(viewModel.editMediaList))
            intent.putExtra("create_video_funnel_map", GsonUtils.toJson(viewModel.funnelMap))
            intent.putExtra("video_export_type", exportType)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            startActivity(intent)
        }
        activity?.finish()
        ExportStateCache.clearState()
        binding.player.reset()

        if (virtualVideo != null) {
            virtualVideo = null
        }
    }

    
    
    /**
     * A cover bitmap passed to newInstance takes priority over the template's cover URL.
     */
    private fun initCover() {
        val context = context?:return
        val builder = Glide.with(requireContext()).asDrawable()
        if(coverBitmapRef!=null){
            builder.load(coverBitmapRef!!.get()).into(binding.ivFake)
        } else {
            val dataTemplate = viewModel.templateResponse
            builder.load(dataTemplate?.cover).into(binding.ivFake)
        }

        lifecycleScope.launch {
            this@PreExportFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
    }

    /**
     * Sets the flag first so that only the first progress callback of an attempt comes here.
     * animateCheckSpecialAd runs while the fragment is at least CREATED.
     */
    private fun checkSpecialAd() {
        specialAdShown = true

        lifecycleScope.launch {
            this@PreExportFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                animateCheckSpecialAd()
            }
        }
    }

    var progressStage = 0

    /**
     * Reports export milestones in order. The first callback reports 0 and moves progressStage to
     * 1, and each later stage fires once its window holds n.
     */
    private fun updateExportProgress(nProgress: Int) {
        if (!specialAdShown) {
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    0, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
                )
            }
            progressStage++
            checkSpecialAd()
        }

        // With nProgress 250, n is 25, so stage 1 reports 20 and moves to 2; the stage 2 check
        // then fails because 25 is outside 40..59.
        val n = nProgress / 10
        // A stage advances only when n falls inside its own window, so each milestone is reported
        // at most once per attempt.
        if (progressStage == 1 && n in 20..39) {
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    20, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
                )
            }
            progressStage++
        }
        if (progressStage == 2 && n in 40..59) {
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    40, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
                )
            }
            progressStage++
        }
        if (progressStage == 3 && n in 60..79) {
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    60, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
                )
            }
            progressStage++
        }
        if (progressStage == 4 && n in 80..99) {
            viewModel.templateResponse?.let {
                ExportProcessReportUtil.report(
                    80, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
                )
            }
            progressStage++
        }
    }
    
    /**
     * The success path: it records counters and reports, saves to the gallery, registers the
     * export, marks it complete and, when running in the background, opens the result screen.
     */
    private fun finishOnDestroy() {
        UsageCounters.incrementShowEditSuccessCount()
        viewModel.templateResponse?.let {
            var fromRecord = false
            // The from-record flag is consumed here, so only this success report sees it as true.
            if (ExportStateCache.isFromRecord()) {
                ExportStateCache.setFromRecord(false)
                fromRecord = true
            }
            viewModel.reportExportSuccess(it, "${viewModel.getResolution()}p", fromRecord, viewModel.isWithWatermark())
            ExportProcessReportUtil.report(
                100, System.currentTimeMillis() - exportStartTime, resolution, it.id, isAutoExport = reportEnabled
            )
        }
        if (viewModel.templateResponse != null && viewModel.category != null) {
            TemplateEventReporter.reportMainAction(
                "export_success", viewModel.templateResponse?.id, viewModel.category?.name
            )
            FunnelReport.report("export_success")
        }
        try {
            if (exportConfig.saveToAlbum) {
                // outputPath is replaced by the path that insert2Gallery returns, and the scan,
                // the export list and lastOutputPath all use that value.
                outputPath = InsertToGalleryUtils.insert2Gallery(context, outputPath, exportConfig.artist, exportConfig.getRelative_path())
            }
        } catch (throwable: Throwable) {
        }

        // Only TYPE_THIRD exports increase ExportStateCache's count.
        if (exportType == TYPE_THIRD) {
            ExportStateCache.increaseCount()
        }
        try {
            try {
                // The scan result is ignored, and scan errors are swallowed so the rest of the
                // success path still runs.
                MediaScannerConnection.scanFile(
                    BaseApplication.appContext, arrayOf(outputPath), null
                ) { _, _ ->
                }
            } catch (throwable: Throwable) {
            }
            viewModel.templateResponse?.let {
                val dataTemplate = it
                val savePath = ExportTemplate()
                savePath.TemplateResponse = dataTemplate
                savePath.exportPath = outputPath
                ExportTemplateListLiveData.addExportTemplate(savePath)
            }

            // A zero exportStartTime means no timed attempt, so no edit report is sent.
            if (exportStartTime != 0L) {
                viewModel.templateResponse?.let {
                    val ud_param = LinkedHashMap<String, Any>()

                    if (viewModel.isWithWatermark()) ud_param["edit_action"] = EditReport.EditCode.CODE_330 else ud_param["edit_action"] = EditReport.EditCode.CODE_340

                    ud_param["tpl_id"] = it.id
                    ud_param["tpl_state"] = if (it.isSegmentation()) "special" else "normal"
                    val quality = qualityLabel()
                    if (quality.isNotEmpty()) ud_param["edit_quality"] = quality
                    ud_param["edit_duration"] = System.currentTimeMillis() - exportStartTime
                    ud_param["tpl_state_vip"] = if (it.isPro) "member" else "nonmember"
                    EditReport.report(ud_param)
                }
            }
            lastOutputPath = outputPath
            // Set before goToResult so that onDestroy, which it can trigger, does not report an
            // error.
            exportCompleted = true
            // In the background case the bar is forced to 100% and the animator detached before
            // navigating away.
            if (backgroundExport) {
                binding.tvProgress.text = "100%"
                binding.squareProgress.progress = 1000
                progressAnimator.removeAllListeners()
                progressAnimator.removeAllUpdateListeners()
                LogUtil.i(" Export toResult countEnd")
                goToResult()
            }
            val datatemplate = viewModel.templateResponse
            val category = viewModel.category
            var state = ""
            if (datatemplate!= null && category != null) {
                // Runs after goToResult, so it still executes once the host activity has been
                // asked to finish.
                viewModel.exportVideo(datatemplate)
                state = if (category.name == "localCategory") datatemplate.categoryId else category.name
            }
            if (state.isNotEmpty()) {
                val vipStatus = if (datatemplate!= null && datatemplate.isPro) "vip_template" else "non_vip_template"
                VideoEventReportUtil.report("export", state, vipStatus)
            }
        } catch (throwable: Throwable) {
            // Anything thrown in this block is sent to Crashlytics instead of crashing the export
            // callback.
            FirebaseCrashlytics.getInstance().recordException(throwable)
            throwable.printStackTrace()
        }
    }
}

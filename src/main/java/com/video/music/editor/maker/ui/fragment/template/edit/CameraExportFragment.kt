/*
 * Exports one recorded video file to a new video in a full-screen, non-cancellable dialog, then
 * opens a result screen. initView draws the cover, starts forwarding the shared view model's pause
 * flag to the engine, adds a destroy observer, and runs doExport on the IO dispatcher. doExport
 * builds the VideoConfig from cached resolution, bitrate and frame rate, adds one scene and an
 * optional watermark, and picks the output: a pending MediaStore row on Q and later, or a file in
 * the export directory below Q. The ExportListener hands the outcome to exportSuccess or
 * exportFail on the main thread. virtualVideo, exportPath, pendingValues and exportSucceeded are
 * shared by these steps and by the destroy observer, which releases the engine and removes the
 * output unless exportSucceeded is true.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.animation.ValueAnimator
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager

import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alvaza.BaseVirtual
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.exception.InvalidArgumentException
import com.alvaza.listener.ExportListener
import com.alvaza.models.Scene
import com.alvaza.models.VideoConfig
import com.alvaza.models.Watermark
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseDialogFragment
import com.video.music.editor.maker.databinding.FragmentCameraExportBinding
import com.video.music.editor.maker.ui.activity.CameraExportResultActivity
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.viewmodel.activity.CameraCompleteViewModel
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.CameraSettings
import com.bribeza.video.repository.data.cache.HallNearbyCoercing
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import com.bribeza.video.repository.util.report.AppWindowInfoReport
import com.bribeza.video.veimpl.util.MediaStoreHelper
import com.bribeza.video.veimpl.util.WatermarkLayoutHelper
import com.bribeza.video.veimpl.util.MediaObjectUtils

import java.io.File
import java.lang.ref.SoftReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

/**
 * 相机合成
 */
class CameraExportFragment : BaseDialogFragment(R.layout.fragment_camera_export) {
    private val binding: FragmentCameraExportBinding by viewBinding()
    /**
     * Scoped to the hosting activity; it supplies the resolution override, the watermark flag and
     * the exportPaused flow.
     */
    private val viewModel by activityViewModels<CameraCompleteViewModel>()
    /**
     * Runs from 0 to 1000 over 10,000 ms; here only its listeners are removed, on destroy and on
     * success, and the 1000 end matches the squareProgress value written on success.
     */
    private val progressAnimator = ValueAnimator.ofInt(0, 1000).setDuration(10000)//10秒
    /**
     * Passed unchanged to the result screen; the encoding size comes from the cache and the view
     * model in doExport instead.
     */
    private var resolution = -1
    /**
     * Set to true by checkSpecialAd after the first progress callback; exportSuccess opens the
     * result page only when it is true.
     */
    private var showResultWhenDone = false

    /**
     * Width divided by height; initView replaces this 16:9 default with the width and height given
     * to newInstance.
     */
    private var aspectRatio = 1.7777778f

    /**
     * Source video to export; an empty value makes initView dismiss at once, before any export
     * starts.
     */
    private var filePath = ""
    /**
     * TYPE_CAMERA adds the HallNearbyCoercing call after a successful export.
     */
    private var type = TYPE_DEFAULT
    /**
     * MediaStore row values built for the insert on Q and later; kept so exportSuccess can write
     * them back with IS_PENDING set to 0.
     */
    private var pendingValues: ContentValues? = null
    /**
     * Read once when the fragment is constructed and reused by the watermark, the output folder
     * and the gallery insert.
     */
    private val exportConfig: ExportConfiguration = ExportSettingsCache.getExportConfiguration()
    /**
     * Output location: a content URI string on Q and later, or a file path below Q, which the
     * gallery insert may replace after success. Empty until doExport sets it, and null if the
     * MediaStore insert returned no URI.
     */
    internal var exportPath: String? = ""
    /**
     * Makes checkSpecialAd run only on the first onExporting call.
     */
    private var adChecked = false
    /**
     * Called from onExportEnd, openResultPage and the destroy observer, so one export can call it
     * more than once.
     */
    private fun releaseVideo() {
        // Release runs on IO, outside the lifecycle's job, so one asked for at destroy still runs.
        // Setting the field to null makes repeat calls harmless.
        lifecycleScope.launch(Dispatchers.IO + NonCancellable) {
            virtualVideo?.release()
            virtualVideo = null
        }
    }
    /**
     * Set in doExport just before the export starts and cleared by releaseVideo; every use goes
     * through a safe call because it can be null before setup and after release.
     */
    internal var virtualVideo: VirtualVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the full-screen size is applied once the dialog's window has been set
        // up.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /**
     * Held softly, so the cover is drawn only while the bitmap is still reachable; a cleared
     * reference passes null to Glide's load.
     */
    private var coverBitmap: SoftReference<Bitmap>? = null

    /**
     * Height of the source video from newInstance; it divides width for aspectRatio and is passed
     * to the result screen.
     */
    private var height: Int = 0

    /**
     * Width of the source video from newInstance; used for aspectRatio and passed to the result
     * screen.
     */
    private var width: Int = 0


    companion object Factory {
        const val TYPE_DEFAULT = 0


        /**
         * Marks a camera recording; see the HallNearbyCoercing call in exportSuccess.
         */
        const val TYPE_CAMERA= 3


        /**
         * Writes every setting straight into fields; the arguments Bundle it attaches stays empty.
         */
        fun newInstance(resolution: Int, filePath: String, type: Int = TYPE_DEFAULT, bitmap: SoftReference<Bitmap>? = null,width:Int = 0,height:Int = 0): CameraExportFragment {
            val args = Bundle()
            val fragment = CameraExportFragment()
            fragment.resolution = resolution
            fragment.filePath = filePath
            fragment.arguments = args
            fragment.type = type
            fragment.coverBitmap = bitmap
            fragment.width = width
            fragment.height = height
            return fragment
        }
    }

    /**
     * Order matters: the cover, the pause collector and the destroy observer are set up before the
     * export starts on IO, so a running export can be paused and its output removed on destroy.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The dialog cannot be cancelled by the user; it closes only through exportFail, an empty
        // path or the result page finishing the activity.
        dialog?.setCancelable(false)
        if (filePath.isEmpty()) {
            this.dismissAllowingStateLoss()
            return
        }

        AppWindowInfoReport.report(40)

        initView()
        // Example: a 1080 x 1920 portrait recording gives 0.5625, which later makes the watermark
        // prefer the portrait rectangle.
        aspectRatio = width.toFloat() / height
        initCover()
        initLifecycle()
        // Setup runs on IO; every UI result is posted back with Dispatchers.Main.
        lifecycleScope.launch(Dispatchers.IO) {
            doExport()
        }

    }

    private fun initView() {}

    override fun initData() {}

    /**
     * 初始化模板界面封面
     */
    private fun initCover() {
        // Returns early when the fragment is detached.
        val context = this.context ?: return
        if (coverBitmap != null) {
            Glide.with(requireContext()).asBitmap()
                .load(coverBitmap?.get())
                .into(binding.ivFake)
        }

        lifecycleScope.launch {
            // Collects while the lifecycle is at least CREATED, so pausing still works while the
            // dialog is stopped, and collection ends on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each value goes to the engine; before doExport creates virtualVideo or after
                // release, the safe call drops it.
                viewModel.exportPaused.collect{
                    if (it){
                        virtualVideo?.pauseExport()
                    }else{
                        virtualVideo?.resumeExport()
                    }
                }
            }
        }

    }

    private fun initLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Errors from the release or the listener removal are swallowed so the output
                // cleanup below still runs.
                runCatching {
                    releaseVideo()
                    progressAnimator.removeAllListeners()
                    progressAnimator.removeAllUpdateListeners()
                }
                // Any output of an unfinished, failed or cancelled export is removed;
                // exportSucceeded is set only in exportSuccess.
                if(!exportSucceeded){
                    lifecycleScope.launch(Dispatchers.IO){
                        // On Q and later exportPath is a content URI string, so the MediaStore row
                        // is deleted through the resolver first; deleteExportFile then tries the
                        // same value as a path.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exportPath?.isNotEmpty() == true){
                            val contentUri = exportPath!!.toUri()
                            context?.also {
                                val contentResolver = it.contentResolver
                                contentResolver.delete(contentUri, null, null)
                            }
                        }
                        // Uses the application context because the fragment may have no context
                        // left here.
                        exportPath?.also { deleteExportFile(BaseApplication.appContext, it) }
                    }
                }
            }
        })
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value, or an empty string
     * when the query gives no cursor.
     */
    private fun getRealPath(selectedVideoUri: Uri, contentResolver: ContentResolver): String {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(selectedVideoUri, projection, null, null, null)
        var outPath = ""
        if (cursor != null) {
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(projection[0])
            outPath = cursor.getString(columnIndex)
            cursor.close()
        }
        return outPath
    }

    /** 删除导出文件 */
    internal fun deleteExportFile(context: Context, filePath:String){
        if(filePath.isEmpty()){
            return
        }
        var path = filePath
        try{
            FileUtils.deleteAll(path)
        }catch (e:IllegalArgumentException){
            e.printStackTrace()
        }catch (e:SecurityException){
            runCatching {
                if(path.contains("Content", ignoreCase = true)){
                    val videoUri = Uri.parse(path)
                    val contentResolver = context.contentResolver
                    path = getRealPath(videoUri,contentResolver)
                }
                val file = File(path)
                if(file.exists()){
                    FilePathHelper.deleteFileIfPresent(path)
                }
                if(!file.exists()){
                    return
                }
            }
        }
    }

    /**
     * Read by the destroy observer; it stays false on failure, on cancel or when the dialog is
     * destroyed mid-export, so the output is deleted in those cases.
     */
    private var exportSucceeded: Boolean = false

    /**
     * Adds a watermark only when the configured watermark file exists; minSide chooses the bundled
     * image and margins, and exportConfig chooses how it is placed.
     */
    private fun applyWatermark(
        video: VirtualVideo,
        minSide: Int,
        aspectRatio: Float,
        exportConfig: ExportConfiguration,
    ) {
        val context = context ?: return
        if (FileUtils.isExist(context, exportConfig.watermarkPath)) {
            val watermarkPath: String
            val xMargin: Int
            val yMargin: Int
            // Only 480, 720 and 1080 have a bundled image; any other side, for example 540, gives
            // an empty path and zero margins.
            when (minSide) {
                480 -> {
                    watermarkPath = "asset://cat_img_watermark_catcut_480.png"
                    xMargin = 20
                    yMargin = 40
                }

                720 -> {
                    watermarkPath = "asset://cat_img_watermark_catcut_720.png"
                    xMargin = 30
                    yMargin = 60
                }

                1080 -> {
                    watermarkPath = "asset://cat_img_watermark_catcut_1080.png"
                    xMargin = 50
                    yMargin = 80
                }

                else -> {
                    xMargin = 0
                    yMargin = 0
                    watermarkPath = ""
                }
            }
            //计算水印位置
            val layoutRect = with(context){
                // This computed rectangle is used only in the bottom-right gravity case below.
                WatermarkLayoutHelper.computeLayoutRect(
                    this,
                    watermarkPath,
                    minSide,
                    aspectRatio,
                    xMargin,
                    yMargin,
                    Gravity.NO_GRAVITY
                )
            }

            val watermark = Watermark(watermarkPath)
            // Three placements: gravity mode at bottom-right with a non-empty computed rectangle
            // uses that rectangle; any other gravity mode uses the configured gravity with the
            // margins as offsets; otherwise the configured rectangles are used.
            if (exportConfig.isGravityMode &&
                exportConfig.mWatermarkGravity == (Gravity.BOTTOM or Gravity.RIGHT) &&
                layoutRect != null && !layoutRect.isEmpty
            ) {
                watermark.showRect = layoutRect
                watermark.isUseLayoutRect = true
            } else if (exportConfig.isGravityMode) {
                watermark.gravity = exportConfig.mWatermarkGravity
                watermark.xAdj = xMargin
                watermark.yAdj = yMargin
            } else {

                if (exportConfig.watermarkShowRectF != null) {
                    watermark.showRect = exportConfig.watermarkShowRectF
                    watermark.isUseLayoutRect = false
                }

                // A layout rectangle for the video's orientation overrides watermarkShowRectF, and
                // the other orientation's rectangle is the fallback; for example 0.5625 tries the
                // portrait one first. A square video (1.0) counts as portrait.
                if (aspectRatio > 1) {
                    //视频宽大于高
                    if (exportConfig.watermarkLandLayoutRectF != null) {
                        watermark.showRect = exportConfig.watermarkLandLayoutRectF
                        watermark.isUseLayoutRect = true
                    } else if (exportConfig.watermarkPortLayoutRectF != null) {
                        watermark.showRect = exportConfig.watermarkPortLayoutRectF
                        watermark.isUseLayoutRect = true
                    }
                } else {
                    //视频高大于宽
                    if (exportConfig.watermarkPortLayoutRectF != null) {
                        watermark.showRect = exportConfig.watermarkPortLayoutRectF
                        watermark.isUseLayoutRect = true
                    } else if (exportConfig.watermarkLandLayoutRectF != null) {
                        watermark.showRect = exportConfig.watermarkLandLayoutRectF
                        watermark.isUseLayoutRect = true
                    }
                }
            }
            // Applied in every placement branch before the watermark is handed to the engine.
            watermark.showMode = exportConfig.watermarkShowMode

            video.setWatermark(watermark)
        }
    }

    /**
     * Shared by every failure path: deletes any output on IO, shows the failure toast unless the
     * code is the export-cancel code or -401, then dismisses. The Int.MIN_VALUE that doExport
     * passes matches neither, so those failures show the toast.
     */
    internal fun exportFail(arg1:Int){

        lifecycleScope.launch(Dispatchers.IO) {
            //删除失败的导出文件
            exportPath?.also {
                deleteExportFile(BaseApplication.appContext, it)
            }
        }

        if (arg1 != BaseVirtual.WHAT_EXPORT_CANCEL && arg1 != -401) {
            context?.also {
                CustomToast(it).setText(R.string.export_failed_by_appverify)
            }
        }
        // The state-loss variant lets the dismiss go through even after the fragment's state has
        // been saved.
        this.dismissAllowingStateLoss()


    }

    private fun doExport() {

        // Returns before any engine is created when the fragment has no context.
        val context = context ?: return

        // Shorter side in pixels: the cached setting, 720 when the cache holds 0, and any nonzero
        // view-model resolution overrides both; for example cache 0 and view model 1080 give 1080.
        var minSide = ExportSettingsCache.getExportResolution()
        if (minSide ==0){
            minSide =  720
        }
        if (viewModel.getResolution() != 0) {
            minSide = viewModel.getResolution()
        }
        val builder = VideoConfig()
        // videoWidth and videoHeight are read back from the builder below to fill the MediaStore
        // row.
        builder.setAspectRatio(minSide, aspectRatio)

        // Kilobits per second times 1000 gives bits per second; for example 8000 becomes
        // 8,000,000.
        builder.setVideoEncodingBitRate(CameraSettings.getVideoBitrateKbps() * 1000)

        // 使用录制时的帧率导出
        builder.setVideoFrameRate(CameraSettings.getCameraConfiguration().recordVideoFrameRate)

        // Stored in the field at once so the pause collector and releaseVideo can reach it.
        val virtualVideo = VirtualVideo().also { this.virtualVideo = it }

        val scene: Scene = VirtualVideo.createScene()
        try {
            val media = MediaObjectUtils.createMediaObject(filePath)
            // Invalid media ends the export with the failure toast and a dismiss. exportPath
            // stays empty.
            if(MediaObjectUtils.isInvalid(media)){
                lifecycleScope.launch(Dispatchers.Main) { exportFail(Int.MIN_VALUE) }
                return
            }
            scene.addMedia(media)
            virtualVideo.addScene(scene)

        } catch (e: InvalidArgumentException) {
            e.printStackTrace()
        }

        // Any error while adding the watermark or creating the output is swallowed; an empty or
        // null exportPath afterwards is what stops the export.
        runCatching {
            if (viewModel.hasWatermark()) {
                applyWatermark(virtualVideo, minSide, aspectRatio,exportConfig)
            }

            //region 导出路径
            val exportPath = with(context) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The row is sized to the output resolution the builder reports.
                    pendingValues = MediaStoreHelper.buildValuesForType(
                        builder.videoWidth,
                        builder.videoHeight,
                        0,
                        "Catcut",
                        FilePathHelper.defaultVideoFileName(),
                        0
                    )
                    // The relative path sets the folder the video appears under in shared storage.
                    pendingValues?.put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        exportConfig.relative_path
                    )
                    // IS_PENDING 1 keeps the row hidden from other apps until exportSuccess sets
                    // it back to 0.
                    pendingValues?.put(MediaStore.MediaColumns.IS_PENDING, 1)
                    // If the insert returns null, exportPath becomes null and the export
                    // fails.
                    val uri = pendingValues?.let {
                        contentResolver?.insert(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            it
                        )
                    }
                    uri?.toString()
                } else {
                    // Below Q the output is a file in the export directory, created empty before
                    // the engine writes to it.
                    val path = FilePathHelper.videoFilePathIn(PathConstants.getExportDir(this)).toString()
                    com.blankj.utilcode.util.FileUtils.createOrExistsFile(path)
                    path
                }
            }
            // Stored on the fragment so exportFail, exportSuccess and the destroy observer can
            // delete or publish it.
            this.exportPath = exportPath
            //endregion
        }

        // Copied to a local so the null check can smart-cast the mutable field.
        val exportPath_ = exportPath
        if (exportPath_.isNullOrEmpty()) {
            lifecycleScope.launch(Dispatchers.Main) { exportFail(Int.MIN_VALUE) }
            return
        }

        runCatching {
            virtualVideo.export(
                context, exportPath_, builder,
                object : ExportListener {
                    override fun onExportStart() {
                        // Keeps the screen on during encoding; onExportEnd clears the flag.
                        this@CameraExportFragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                    }

                    // Always returns true; the only other work is the one-time checkSpecialAd
                    // call.
                    override fun onExporting(currentTime: Int, duration: Int): Boolean {
                        if(!adChecked){
                            checkSpecialAd()
                            adChecked = true
                        }
                        return true
                    }

                    override fun onExportEnd(
                        code: Int,
                        subCode: Int,
                        extra: String?,
                    ) {
                        // The engine is released before the result is handled, and both outcomes
                        // are posted to the main dispatcher because they touch the UI.
                        releaseVideo()
                        this@CameraExportFragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        // Any code at or above RESULT_SUCCESS counts as success; lower codes go to
                        // exportFail with that code, so a cancel code shows no toast.
                        if (code >= BaseVirtual.RESULT_SUCCESS) {
                            lifecycleScope.launch(Dispatchers.Main){
                                exportSuccess()
                            }
                        } else {
                            lifecycleScope.launch(Dispatchers.Main){
                                exportFail(code)
                            }

                        }
                    }
                })
        }.onFailure {
            // An exception thrown by export itself counts as a failure with the toast.
            lifecycleScope.launch(Dispatchers.Main) { exportFail(Int.MIN_VALUE) }
        }

    }


    /**
     * Publishes the output, then scans it on IO, marks the export as succeeded and, if
     * showResultWhenDone, opens the result page. Returns before any of this when the fragment has
     * no context.
     */
    internal fun exportSuccess() {
        val context = context ?: return
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The same values from the insert are written back, so only IS_PENDING changes and
                // the row becomes visible.
                pendingValues?.put(MediaStore.MediaColumns.IS_PENDING, 0)
                context.contentResolver.update(Uri.parse(exportPath), pendingValues, null, null)

            } else {
                val config = exportConfig
                if (config.saveToAlbum) {
                    exportPath?.also {
                        val result = InsertToGalleryUtils.insert2Gallery(
                            context,
                            it,
                            config.artist,
                            exportConfig.relative_path
                        )
                        // The gallery result replaces exportPath, so the scan and the result
                        // screen use it instead of the file path.
                        exportPath = result
                    }
                }
            }
        }
        try {
            lifecycleScope.launch(Dispatchers.IO){
                exportPath?.also {
                    // On Q and later the scanned value is the content URI string.
                    MediaScannerConnection.scanFile(BaseApplication.appContext, arrayOf(it), null, null)
                }
                context.also {
                    if(type==TYPE_CAMERA){
                        HallNearbyCoercing.StateOveragePublishing()
                    }
                }

            }

            //保存到了媒体库
            exportSucceeded = true

            // exportSucceeded is already true here, so the destroy that follows openResultPage's
            // finish keeps the file.
            lifecycleScope.launch(Dispatchers.Main) {

                // Becomes true only after checkSpecialAd has run on the first onExporting call.
                if (showResultWhenDone) {
                    binding.tvProgress.text = "100%"
                    binding.squareProgress.progress = 1000
                    progressAnimator.removeAllListeners()
                    progressAnimator.removeAllUpdateListeners()
                    LogUtil.i(" Export toResult countEnd")
                    openResultPage()

                }
            }
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Starts the result screen with the final exportPath and finishes the host activity when the
     * path is not null, then releases the engine in either case.
     */
    private fun openResultPage() {
        val activity = this.activity ?: return

        val exportPath_ = exportPath
        if (exportPath_ != null) {

            CameraExportResultActivity.launch(
                activity,
                exportPath_,
                resolution,
                width,
                height,
                viewModel.hasWatermark()
            )
            activity.finish()

        }

        releaseVideo()
    }

    /**
     * repeatOnLifecycle runs the block once the lifecycle is at least CREATED, so the flag is set
     * soon after the first progress callback while the fragment is alive.
     */
    private fun checkSpecialAd(){
        lifecycleScope.launch{


            repeatOnLifecycle(Lifecycle.State.CREATED){
                showResultWhenDone = true
            }


        }
    }
}

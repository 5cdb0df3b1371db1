/*
 * Shows the result of a finished deep-edit export. It plays the exported file in a looping
 * preview, hosts a share fragment, and offers buttons to make another video, view the video, or
 * turn its first five seconds into a GIF. The GIF path builds a one-scene virtual video and
 * exports it, to a pending MediaStore entry on Android Q and later or to a file path on older
 * versions. The ExportListener callbacks drive a progress dialog and then publish or delete the
 * output. When the dialog closes with the view choice, the location popup opens at once if no ad
 * is available, or else on the next onResume after both the ad's show and dismiss flags are set.
 */
package com.video.music.editor.maker.ui.activity

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.BaseVirtual
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.base.lib.utils.InsertToGalleryUtils
import com.alvaza.listener.ExportListener
import com.alvaza.models.MediaObject
import com.alvaza.models.VideoConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityEditVideoExportResultBinding
import com.video.music.editor.maker.ui.fragment.common.ResultShareContentFragment
import com.video.music.editor.maker.ui.fragment.common.SharePlatform
import com.video.music.editor.maker.ui.fragment.template.dialog.ExportGifDialog
import com.video.music.editor.maker.ui.view.CustomToast
import com.video.music.editor.maker.ui.view.GifExportPopup
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.media.MediaLimit
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.MediaStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

/**
 * BaseActivity receives the layout id. The binding below reads the views of that layout, so no
 * binding access is valid before the content view exists.
 */
class DeepEditExportResultActivity :
    BaseActivity(
        R.layout.activity_edit_video_export_result
    ) {

    private val binding: ActivityEditVideoExportResultBinding by viewBinding()

    /**
     * A missing extra becomes an empty path. initData then returns before setting up the player,
     * but the share fragment and the GIF export still receive that path.
     */
    private val exportFilePath by lazy { intent.getStringExtra("export_file_path") ?: "" }
    /**
     * Defaults to 720. reportExportEvent maps any value other than 480 or 1080 to "720P", while
     * setResolutionLabel leaves the label untouched for values outside 480, 720 and 1080.
     */
    private val videoResolution by lazy { intent.getIntExtra("video_resolution", 720) }
    /**
     * Used both for the preview frame and as the aspect ratio of the GIF export config.
     */
    private val aspectRatio by lazy { intent.getFloatExtra("video_export_aspect_ratio", 1f) }
    /**
     * Only read by reportExportEvent, where it becomes 10 when true and 11 when false.
     */
    private val showWatermark by lazy { intent.getBooleanExtra("show_watermark", false) }

    /**
     * Written by exportGif before the export starts. On Q and later it holds the inserted content
     * URI string, and on older versions a file path, which gallery insertion may later replace.
     * Cleanup, media scanning and the location popup all read this single value, so a second GIF
     * export overwrites it.
     */
    private var outputPath: String? = null
    /**
     * Both flags must be true in onResume for the location popup to open there, and onResume
     * resets both together.
     */
    private var adDismissed: Boolean = false
    private var adShown: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        // Removes the picker from the back stack, so leaving this screen does not return to it.
        // The create button starts a fresh picker instead.
        if (ActivityUtils.isActivityExistsInStack(SelectCutoutMediaActivity::class.java)) {
            ActivityUtils.finishActivity(SelectCutoutMediaActivity::class.java, false)
        }

        // The ad request comes before the views are wired. The views in setupViews do not depend
        // on the ad.
        showDeepExportAd()
        setupViews()
        observeLifecycle()
    }

    private fun showDeepExportAd() {
        AdShowManager.deepExportVideoSuccess(this, "ad_scenes_deep_export_video")
    }

    private fun setupViews() {

        // Every SharePlatform value is offered, in enum declaration order.
        val contentTypes = SharePlatform.values().toList()

        // The share fragment gets the raw export path and a 40dp icon size converted to pixels for
        // the current screen density.
        FragmentUtils.add(
            supportFragmentManager,
            ResultShareContentFragment.newInstance(
                type = ResultShareContentFragment.Type.VIDEO,
                data = exportFilePath,
                shareList = contentTypes,
                iconSize = SizeUtils.dp2px(40F)
            ),
            R.id.fl_share_content
        )

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // Starts a new picker with a fresh MediaLimit and finishes this screen, so the result page
        // is not kept behind it.
        binding.createMoreButton.setOnClickListener {
            UACReportUtil.trackCustomEvent("abtest_result_page_click_create")
            val intent = Intent(this, SelectCutoutMediaActivity::class.java).apply {
                putExtra("video_media_limit", MediaLimit(0, 30, false))
                putExtra("FROM_SOURCE", "HOME_TO_DEEP_EDIT")
            }
            startActivity(intent)
            finish()
        }

        // Hands the same export path and a fixed template type label to the detail list, then
        // finishes this screen.
        binding.videoViewButton.setOnClickListener {
            val intent = Intent(this, VideoTemplateDetailListActivity::class.java).apply {
                putExtra("export_file_path", exportFilePath)
                putExtra("template_type", "Deep Edit")
            }
            startActivity(intent)
            finish()
        }

        // Throttled taps are ignored. Otherwise the tap is reported as CODE_553 and a 480-based, 8
        // fps GIF export starts; runCatching swallows any exception thrown while the export is
        // being set up.
        binding.tvGifExport.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            reportExportEvent(ResultReport.ResultCode.CODE_553)
            runCatching { exportGif(480, aspectRatio, 8) }
        }

        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        if (RtlChecker.isRtl()) {
            binding.back.rotation = 180f
        } else {
            binding.back.rotation = 0f
        }
        resetCreateButtonBackground()
    }

    private fun resetCreateButtonBackground() {
        binding.createMoreButton.setBackgroundResource(R.mipmap.cat_btn_main_small_b)
    }

    private fun reportExportEvent(eventId: Int) {
        // For example, a watermarked 1080 export reports 10 and "1080P", and an unwatermarked 600
        // export reports 11 and "720P".
        val watermarkInt = if (showWatermark) 10 else 11
        val resolutionStr = when (videoResolution) {
            480 -> "480P"
            1080 -> "1080P"
            else -> "720P"
        }
        ResultReport.report(
            eventId,
            watermarkInt,
            resolution = resolutionStr,
            entrance = "edit"
        )
    }

    /**
     * res and ar size the output through setAspectRatio, and fr sets its frame rate. The sizes
     * read back from the config are the ones written into the MediaStore entry.
     */
    private fun exportGif(res: Int, ar: Float, fr: Int) {
        var outputWidth: Int
        var outputHeight: Int
        // outputWidth and outputHeight are captured inside apply, after setAspectRatio, so they
        // reflect the size the config computed from res and ar.
        val iVideoConfig = VideoConfig().apply {
            setVideoFrameRate(fr)
            enableHWDecoder(false)
            setAspectRatio(res, ar)
            outputWidth = this.videoWidth
            outputHeight = this.videoHeight
        }
        val iVirtualVideo = VirtualVideo()
        // runCatching is inline, so the return on a null media exits exportGif itself and no
        // export starts. Other exceptions are swallowed, and the export then runs with whatever
        // scene was added.
        kotlin.runCatching {
            val iVirtualScene = VirtualVideo.createScene()
            val audioPath = exportFilePath
            val media = MediaObject(audioPath)
            MediaObjectUtils.isNull(media).let {
                if (it) return
            }
            // Only the 0 to 5 second range of the exported video goes into the GIF.
            media.setTimeRange(0f, 5.0f)
            iVirtualScene.addMedia(media)
            iVirtualVideo.addScene(iVirtualScene)
        }

        var saveDataParam: ExportConfiguration
        saveDataParam = ExportSettingsCache.getExportConfiguration()
        var insertUri: Uri? = null

        var contentValues: ContentValues? = null
        // On Q and later, a row is inserted first and its URI string serves as the export target.
        // Older versions write straight to a path built from saveDir.
        val videoPath = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues = MediaStoreHelper.buildValuesForType(
                outputWidth,
                outputHeight, 2, "Catcut", FilePathHelper.gifFileName(),
                0
            )
            contentValues?.put(MediaStore.Video.Media.RELATIVE_PATH, saveDataParam.relative_path)
            // IS_PENDING is 1 while the export writes. onExportEnd sets it back to 0 on success,
            // and deleteTempFile removes the row on failure.
            contentValues?.put(MediaStore.Video.Media.IS_PENDING, 1)
            insertUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            insertUri.toString()
        } else {
            FilePathHelper.gifFilePath(saveDataParam.saveDir)
        }
        outputPath = videoPath

        iVirtualVideo.export(
            this@DeepEditExportResultActivity,
            videoPath,
            iVideoConfig,
            object : ExportListener {

                // These are shared only among this listener's callbacks. The dialog is created in
                // onExportStart, cleared when it is destroyed, and exportStopped is read by
                // onExporting.
                private var exportDialog: ExportGifDialog? = null
                private var exportStopped = false

                override fun onExportEnd(result: Int, progress: Int, description: String?) {
                    // The keep-screen-on flag is added in onExportStart and cleared here for every
                    // result, success or not.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Any result at or above RESULT_SUCCESS counts as success. Any lower value
                    // deletes the output.
                    if (result >= BaseVirtual.RESULT_SUCCESS) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            contentValues?.put(MediaStore.Video.Media.IS_PENDING, 0)
                            // Reuses the same ContentValues with IS_PENDING set to 0, which
                            // publishes the row that was inserted before the export.
                            contentResolver.update(Uri.parse(outputPath), contentValues, null, null)
                        } else {
                            // Before Q, when saveToAlbum is set, outputPath becomes the value
                            // insert2Gallery returns. If that call throws, the original path is
                            // kept.
                            if (saveDataParam.saveToAlbum) {
                                kotlin.runCatching {
                                    outputPath = InsertToGalleryUtils.insert2Gallery(
                                        this@DeepEditExportResultActivity,
                                        outputPath,
                                        saveDataParam.artist,
                                        saveDataParam.relative_path
                                    )
                                }
                            }
                        }

                        // The scan runs on whatever outputPath now holds, a content URI string on
                        // Q and later. Any failure is ignored.
                        kotlin.runCatching {
                            MediaScannerConnection.scanFile(
                                BaseApplication.appContext,
                                arrayOf(outputPath), null, null
                            )
                        }

                        // Dialog updates are posted to the main thread, because the listener
                        // callbacks are not assumed to arrive there.
                        lifecycleScope.launch(Dispatchers.Main) {
                            exportDialog?.setExporting(false)
                        }
                    } else {
                        // Removes the pending row or the partial file. The failure toast is
                        // skipped only when the result is the cancel code.
                        outputPath?.let { deleteTempFile(it) }
                        if (result != BaseVirtual.WHAT_EXPORT_CANCEL) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                CustomToast(BaseApplication.appContext)
                                    .setText(R.string.export_failed_by_appverify)
                            }
                        }
                    }
                }

                override fun onExportStart() {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // Resets the stop flag so that a new start is not cut short by an earlier
                    // cancel.
                    exportStopped = false
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The dialog and its lifecycle callback are created once per listener. The
                        // callback is registered recursively, and it unregisters itself once an
                        // ExportGifDialog is destroyed.
                        if (exportDialog == null) {
                            exportDialog = ExportGifDialog.newInstance()
                            exportDialog?.let {
                                supportFragmentManager.beginTransaction().add(it, it.toString())
                                    .commitAllowingStateLoss()
                            }
                            val lifecycleCallback =
                                object : FragmentManager.FragmentLifecycleCallbacks() {
                                    override fun onFragmentDestroyed(
                                        fm: FragmentManager, f: Fragment
                                    ) {
                                        super.onFragmentDestroyed(fm, f)
                                        if (f is ExportGifDialog) {
                                            // Cleared first, so that later progress or end
                                            // callbacks do not touch a destroyed dialog.
                                            exportDialog = null
                                            // 1: export cancelled by the user, 2: user chose to view the GIF
                                            when (f.arguments?.getInt("click_btn", 0)) {
                                                // The next onExporting call returns false, which is
                                                // how the cancel reaches the exporter.
                                                1 -> exportStopped = true
                                                2 -> {
                                                    // Without an ad to show, open the location popup right away;
                                                    // otherwise it opens on resume after the ad is dismissed
                                                    if (!AdHandler.isAdAvailable(
                                                            ""
                                                        )
                                                    ) {
                                                        outputPath?.let {
                                                            showGifLocationPopup(it)
                                                        }
                                                    }
                                                    // Called for the view choice whether or not the
                                                    // popup already opened. The popup waits for onResume
                                                    // only when an ad actually shows and is dismissed.
                                                    showExportGifAd()
                                                }
                                            }
                                            supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                                                this
                                            )
                                        }
                                    }
                                }
                            supportFragmentManager.registerFragmentLifecycleCallbacks(
                                lifecycleCallback, true
                            )
                        }
                    }
                }

                // amount equal to duration reports 100. The return value is false once the dialog
                // was closed with the cancel choice.
                override fun onExporting(amount: Int, duration: Int): Boolean {
                    exportDialog?.updateProgress(
                        if (amount == duration) 100 else (amount % duration) / 10
                    )
                    return !exportStopped
                }
            })
    }

    /**
     * The onShow and onDismiss callbacks only set flags. The location popup itself is opened later
     * by onResume.
     */
    private fun showExportGifAd() {
        AdShowManager.showExportGifSuccess(this, "ad_scenes_result_export_gif", "",
            object : IAdShowListener() {
                override fun onClick(adPositionId: String?, adTypes: String?, scene: String?) {

                }

                override fun onDismiss(adPositionId: String?, adTypes: String?, scene: String?) {
                    adDismissed = true
                }

                override fun onShow(adPositionId: String?, adTypes: String?, scene: String?) {
                    adShown = true
                }
            })
    }

    /**
     * On Q and later the string is a content URI deleted through the resolver, and on older
     * versions it is a filesystem path. The deletion runs on the IO dispatcher.
     */
    private fun deleteTempFile(uri: String) {
        kotlin.runCatching {
            lifecycleScope.launch(Dispatchers.IO) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentResolver.delete(Uri.parse(uri), null, null)
                } else {
                    FileUtils.deleteAll(uri)
                }
            }
        }
    }

    /**
     * Choice 1 reports CODE_554 and opens the GIF in the first gallery app found. Any other choice
     * does nothing, and exceptions from the lookup or launch are swallowed.
     */
    private fun showGifLocationPopup(path: String) {
        GifExportPopup(this) {
            if (it == 1) {
                runCatching {
                    reportExportEvent(ResultReport.ResultCode.CODE_554)
                    val intent = Intent(Intent.ACTION_MAIN, null)
                    intent.addCategory(Intent.CATEGORY_APP_GALLERY)
                    var resolveinfoList: List<ResolveInfo>? = null
                    packageManager?.let {
                        resolveinfoList = it.queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY
                        )
                    }
                    // Keeps only the resolved entries with a non-empty package name. When none
                    // remain, nothing is launched.
                    val resolveinfo = ArrayList<ResolveInfo>()
                    resolveinfoList?.run {
                        this.filter {
                            it.activityInfo.packageName.isNotEmpty()
                        }.forEach { resolveinfo.add(it) }
                    }

                    if (resolveinfo.isNotEmpty()) {
                        resolveinfo.takeIf { it.size > 0 }?.run {
                            val resolveinfo = first()
                            val locationFile = Intent(Intent.ACTION_VIEW)
                            // Pinning the package makes ACTION_VIEW go to that gallery app rather
                            // than to a chooser.
                            locationFile.setPackage(resolveinfo.activityInfo.packageName)
                            locationFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            val uri = path.toUri()
                            locationFile.setDataAndType(uri, "image/*")

                            startActivity(locationFile)
                        }
                    }
                }
            }
        }.apply {
            // The popup appears at the bottom, anchored to the back button.
            popupGravity = Gravity.BOTTOM
        }.showPopupWindow(binding.btnBack)
    }

    /**
     * Any resolution other than 480, 720 or 1080 leaves the label image as the layout set it.
     */
    private fun setResolutionLabel(res: Int) {
        when (res) {
            480 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_480p)
            720 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_720p)
            1080 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_1080p)
        }
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {}

            override fun onStart(owner: LifecycleOwner) {}

            // A video found paused at onPause (by the user, or by its own observer, which resumes it
            // itself) is not resumed here.
            var pausedBefore = false

            override fun onResume(owner: LifecycleOwner) {
                // The video resumes only if it was playing when the activity paused.
                if (!pausedBefore) binding.video.onVideoResume()
                // Returning from the export ad: show the GIF location popup now
                if (adShown && adDismissed) {
                    outputPath?.let {
                        showGifLocationPopup(it)
                    }
                    // Both flags are reset, so the popup opens once per dismissed ad and not on
                    // later resumes.
                    adDismissed = false
                    adShown = false
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                // The state is sampled before this observer pauses the video, so only a pause that
                // already existed counts.
                pausedBefore = binding.video.currentState == GSYVideoView.CURRENT_STATE_PAUSE
                binding.video.onVideoPause()
            }

            override fun onStop(owner: LifecycleOwner) {}

            override fun onDestroy(owner: LifecycleOwner) {
                // Releases the player when the activity is destroyed.
                binding.video.release()
            }
        })
    }

    override fun initData() {
        // With no export path there is nothing to preview, so the label and player are left unset.
        if (exportFilePath.isEmpty()) return

        setResolutionLabel(videoResolution)


        // The preview frame takes the same aspect ratio as the export, then the file is set up to
        // loop and play at once.
        binding.previewFrame.setAspectRatio(aspectRatio)
        binding.video.setUp(exportFilePath, false, "")
        binding.video.setLooping(true)
        binding.video.startPlayLogic()
    }

}

/*
 * Shows the result screen after a music-album video export: it previews the exported file in a
 * looping player, hosts a share panel, and offers buttons to create another album, open the
 * template list or convert the video to a GIF. All launch settings (file path, resolution, aspect
 * ratio, watermark flag, source) are read lazily from intent extras and fall back to defaults when
 * missing. GIF export runs through VirtualVideo with an ExportListener that drives a progress
 * dialog. The listener, the ad callbacks and the lifecycle observer share `exportedPath`,
 * `adShowing` and `adDismissed`, so the save-location popup appears only after the GIF is written
 * and any result ad has been dismissed.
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
import by.kirich1409.viewbindingdelegate.CreateMethod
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
import com.video.music.editor.maker.databinding.ActivityMusicAlbumExportResultBinding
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
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.util.MediaObjectUtils
import com.bribeza.video.veimpl.util.MediaStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

/**
 * The view binding is created with BIND on the layout passed to BaseActivity, so it is valid only
 * after that layout is inflated.
 */
class MusicAlbumExportResultActivity: BaseActivity(R.layout.activity_music_album_export_result)  {
    private val binding: ActivityMusicAlbumExportResultBinding by viewBinding<ActivityMusicAlbumExportResultBinding>(CreateMethod.BIND)
    private val exportFilePath: String by lazy {
        // Missing extra gives an empty path, which makes onLoadPreview skip the preview entirely.
        intent.getStringExtra("export_file_path") ?: ""
    }
    private val videoResolution: Int by lazy {
        // Defaults to 720 when absent; both reportEvent and showResolutionLabel key off this
        // value.
        intent.getIntExtra("video_resolution", 720)
    }
    private val exportAspectRatio: Float by lazy {
        intent.getFloatExtra("video_export_aspect_ratio", 1.0f)
    }
    
    // 是否添加水印
    private val showWatermark: Boolean by lazy {
        intent.getBooleanExtra("show_watermark", false)
    }
    
    // 来源信息（HOME 或 MYSTORY）
    private val fromSource: String by lazy {
        intent.getStringExtra("FROM_SOURCE") ?: "HOME_TO_MUSIC_ALBUM"
    }

    private val adTag = ""
    /**
     * Set by the result ad's onShow; together with adDismissed it tells onResume that the GIF
     * flow's ad has finished.
     */
    private var adShowing = false
    private var adDismissed = false
    /**
     * Holds the GIF destination: a MediaStore content URI string on Android Q and later, otherwise
     * a file path. Export, cleanup and the location popup all read it.
     */
    private var exportedPath: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // 清理 SelectCutoutMediaActivity
        if (ActivityUtils.isActivityExistsInStack(SelectCutoutMediaActivity::class.java)) {
            ActivityUtils.finishActivity(SelectCutoutMediaActivity::class.java, false)
        }
        
        // Order matters: the ad is requested before views are wired, and the lifecycle observer is
        // registered before playback starts so the player is paused and released with the
        // activity.
        initData()
        loadExportAd()
        setupViews()
        registerLifecycleObserver()
        onLoadPreview()
    }

    override fun initData() {

    }

    /**
     * 加载导出广告
     */
    private fun loadExportAd() {
        AdHandler.isAdAvailable(adTag)
        AdShowManager.musicExportVideoSuccess(
            this,
            "ad_scenes_music_export_video"
        )
    }

    /**
     * 初始化视图
     */
    private fun setupViews() {
        // Adds the share panel into fl_share_content for the exported video, offering every
        // SharePlatform value with a 40dp item size.
        FragmentUtils.add(
            supportFragmentManager,
            ResultShareContentFragment.newInstance(
                ResultShareContentFragment.Type.VIDEO,
                exportFilePath,
                SharePlatform.values().toList(),
                SizeUtils.dp2px(40f)
            ), R.id.fl_share_content
        )
        //初始化点击监听
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        // Create button click listener
        binding.createMoreButton.setOnClickListener {
            UACReportUtil.trackCustomEvent("abtest_result_page_click_create")
            val intent = Intent(this@MusicAlbumExportResultActivity, SelectCutoutMediaActivity::class.java).apply {
                // 设置媒体限制
                putExtra("video_media_limit", MediaLimit(0,30,false))
                // 传递来源信息
                if (fromSource == "HOME_TO_MUSIC_ALBUM") {
                    putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
                } else if (fromSource == "MYSTORY_TO_MUSIC_ALBUM") {
                    putExtra("FROM_SOURCE", "MYSTORY_TO_MUSIC_ALBUM")
                }
            }
            startActivity(intent)

            // Finishing after startActivity removes this result screen from the back stack.
            finish()
        }

        binding.videoViewButton.setOnClickListener {
            val intent = Intent(this@MusicAlbumExportResultActivity, VideoTemplateDetailListActivity::class.java)
            // 传递来源信息
            if (fromSource == "HOME_TO_MUSIC_ALBUM") {
                intent.putExtra("FROM_SOURCE", "HOME_TO_MUSIC_ALBUM")
            } else if (fromSource == "MYSTORY_TO_MUSIC_ALBUM") {
                intent.putExtra("FROM_SOURCE", "MYSTORY_TO_MUSIC_ALBUM")
            }
            intent.putExtra("export_file_path", exportFilePath)
            intent.putExtra("template_type", "Music Album")
            startActivity(intent)

            finish()
        }
        binding.tvGifExport.setOnClickListener {
            // Throttling drops rapid repeat taps so overlapping GIF exports are not started.
            if (it.isThrottled()) return@setOnClickListener
            reportEvent(ResultReport.ResultCode.CODE_553)
            // Any exception while setting up the GIF export is swallowed, leaving the user on this
            // screen with no dialog shown.
            runCatching {
                // GIFs are always exported at 480 with the preview's aspect ratio and 8 frames per
                // second, whatever resolution the video used.
                exportGif(480, exportAspectRatio, 8)
            }
        }

        if (RtlChecker.isRtl()) {
            binding.backButton.rotation = 180f
        } else {
            binding.backButton.rotation = 0f
        }

        setCreateButtonBackground()
    }

    /**
     * 注册生命周期观察者
     */
    private fun registerLifecycleObserver() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding.video.release()
            }

            // A video found paused at onPause (by the user, or by its own observer, which resumes it
            // itself) is not resumed here.
            var pausedBefore = false

            override fun onPause(owner: LifecycleOwner) {
                // Checked before onVideoPause runs, since after that call the state would always
                // read as paused.
                pausedBefore = binding.video.currentState == GSYVideoView.CURRENT_STATE_PAUSE
                binding.video.onVideoPause()
            }

            override fun onResume(owner: LifecycleOwner) {
                if (!pausedBefore) binding.video.onVideoResume()
                
                // 检查结果广告是否已关闭
                if (adShowing) {
                    if (adDismissed) {
                        // 广告已关闭，弹出存储位置提示框
                        exportedPath?.let { path ->
                            showGifLocationPopup(path)
                        }
                        adDismissed = false
                        adShowing = false
                    }
                }
            }
        })
    }
    
    /**
     * 显示GIF存储位置提示框
     */
    private fun showGifLocationPopup(path: String) {
        val gifExportPopup = GifExportPopup(this) { pos ->
            if (pos == 1) {
                runCatching {
                    val activity = this@MusicAlbumExportResultActivity
                    reportEvent(ResultReport.ResultCode.CODE_554)

                    var infos: List<ResolveInfo>? = null
                    // Queries apps that declare the gallery category, dropping entries with an
                    // empty package name; a null package manager leaves infos null.
                    infos = activity.packageManager?.queryIntentActivities(
                        Intent(Intent.ACTION_MAIN, null).apply {
                            addCategory(Intent.CATEGORY_APP_GALLERY)
                        },
                        PackageManager.MATCH_DEFAULT_ONLY
                    )?.filter {
                        it.activityInfo.packageName.isNotEmpty()
                    }

                    // 是否有系统相册
                    val hasAlbum: Boolean = (infos?.size ?: 0) > 0

                    // With no gallery app, nothing is launched; with several, the first result
                    // from the query is used.
                    if (hasAlbum) {
                        infos?.let {
                            val packageName = it[0].activityInfo.packageName
                            val intent = Intent(Intent.ACTION_VIEW).apply {
                                setPackage(packageName)
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // Works for both path kinds: a content URI string parses to that URI,
                            // while a plain file path becomes a URI with no scheme.
                            val uri = path.toUri()
                            intent.setDataAndType(uri, "image/*")
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
        gifExportPopup.setPopupGravity(Gravity.BOTTOM)
        gifExportPopup.showPopupWindow(binding.btnBack)
    }

    /**
     * 设置创作按钮背景
     */
    private fun setCreateButtonBackground() {
        binding.createMoreButton.setBackgroundResource(R.mipmap.cat_btn_main_small_b)
    }

    /**
     * 上报事件
     */
    private fun reportEvent(notify: Int) {
        // The watermark flag maps to code 10 when shown and 11 when not.
        val todoEnter: Int
        val resolution: String
        if (showWatermark) {
            todoEnter = 10
        } else {
            todoEnter = 11
        }
        // Any resolution outside 480, 720 and 1080 is reported as 720P; for example 540 reports
        // "720P" and 1080 reports "1080P".
        when (videoResolution) {
            480 -> resolution = "480P"
            720 -> resolution = "720P"
            1080 -> resolution = "1080P"
            else -> resolution = "720P"
        }
        ResultReport.report(
            notify,
            todoEnter,
            null,
            resolution,
            "edit"
        )
    }

    private fun showResolutionLabel(resolution: Int) {
        // Other resolutions leave the label image unchanged.
        when (resolution) {
            480 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_480p)
            720 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_720p)
            1080 -> binding.ivResolution.setImageResource(R.mipmap.cat_label_1080p)
        }
    }
    
    /**
     * 导出GIF格式
     */
    private fun exportGif(resolution: Int, videoAspectRatio: Float, frameRate: Int) {
        val exportConfiguration = VideoConfig()
        exportConfiguration.setVideoFrameRate(frameRate)
        exportConfiguration.enableHWDecoder(false)
        // Output size is derived from the 480 value and the aspect ratio; the resulting width and
        // height are read back below for the MediaStore entry.
        exportConfiguration.setAspectRatio(resolution, videoAspectRatio)
        /**
         *   创建VirtualVideo实例
         */
        val virtualVideo = VirtualVideo()

        runCatching {
            val scene = VirtualVideo.createScene()
            // create MediaObject
            val mediaObject = MediaObject(exportFilePath)
            // This return is inside the inline runCatching lambda, so it leaves exportGif and no
            // export starts; other failures while building the scene are swallowed and export
            // still proceeds.
            if (MediaObjectUtils.isNull(mediaObject)) return
            // Only the first 5 seconds of the source video go into the GIF.
            mediaObject.setTimeRange(0F, 5F)
            scene.addMedia(mediaObject)
            virtualVideo.addScene(scene)
        }

        val default = ExportSettingsCache.getExportConfiguration()
        var contentValues: ContentValues? = null
        // On Q and later a pending MediaStore image entry is created first and its URI string
        // becomes the export target; the same contentValues are reused later to clear IS_PENDING.
        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues = MediaStoreHelper.buildValuesForType(
                exportConfiguration.videoWidth,
                exportConfiguration.videoHeight, 2, "Catcut",
                FilePathHelper.gifFileName(), 0
            )
            contentValues?.put(MediaStore.Video.Media.RELATIVE_PATH, default.relative_path)
            contentValues?.put(MediaStore.Video.Media.IS_PENDING, 1)
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            ).toString()
        } else {
            // Before Q the GIF is written to a new file under the cached save directory instead.
            FilePathHelper.gifFilePath(default.saveDir)
        }
        exportedPath = path

        // start export
        virtualVideo.export(this, path, exportConfiguration, object : ExportListener {
            private var isCancelExport = false
            var exportGifDialog: ExportGifDialog? = null

            override fun onExportEnd(resultCode: Int, extra: Int, outputPath: String?) {
                // Cleared on every outcome, pairing the FLAG_KEEP_SCREEN_ON added in
                // onExportStart.
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                if (resultCode >= BaseVirtual.RESULT_SUCCESS) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues?.put(MediaStore.Video.Media.IS_PENDING, 0)
                        // Clearing IS_PENDING on the same URI makes the finished GIF visible to
                        // other apps.
                        contentResolver.update(Uri.parse(exportedPath), contentValues, null, null)
                    } else {
                        if (default.saveToAlbum) {
                            runCatching {
                                // On older versions, when saveToAlbum is set, exportedPath is
                                // replaced by the value insert2Gallery returns; a failure keeps
                                // the original path.
                                exportedPath = InsertToGalleryUtils.insert2Gallery(
                                    this@MusicAlbumExportResultActivity,
                                    exportedPath,
                                    default.artist,
                                    default.relative_path
                                )
                            }
                        }
                    }
                    runCatching {
                        MediaScannerConnection.scanFile(
                            BaseApplication.appContext,
                            arrayOf(exportedPath), null, null
                        )
                    }
                    // Once the file is written the dialog's cancel control is disabled, leaving
                    // only the dialog's other buttons to close it.
                    lifecycleScope.launch(Dispatchers.Main) {
                        exportGifDialog?.setCancelEnabled(false)
                    }
                } else {
                    // Any non-success result removes the partial output; the failure toast is
                    // skipped only when the user cancelled.
                    exportedPath?.let { deleteTempFile(it) }
                    if (resultCode != BaseVirtual.WHAT_EXPORT_CANCEL) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            CustomToast(BaseApplication.appContext).setText(R.string.export_failed_by_appverify)
                        }
                    }
                }
            }

            override fun onExportStart() {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                isCancelExport = false
                lifecycleScope.launch(Dispatchers.Main) {
                    // The null check keeps one dialog per export even if onExportStart fires
                    // again; the field is reset to null when the dialog is destroyed.
                    if (exportGifDialog == null) {
                        exportGifDialog = ExportGifDialog.newInstance()?.apply {
                            supportFragmentManager.beginTransaction()
                                .add(this, this.toString())
                                .commitAllowingStateLoss()
                        }

                        // Registered recursively, so destroyed child fragments are seen too; the
                        // callback reacts only to ExportGifDialog and unregisters itself after
                        // handling it.
                        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                                super.onFragmentDestroyed(fm, f)
                                if (f is ExportGifDialog) {
                                    exportGifDialog = null
                                    // The dialog stores which button closed it in its arguments: 1
                                    // sets the cancel flag so the next onExporting returns false,
                                    // and 2 leads to the location popup and result ad.
                                    f.arguments?.getInt("click_btn", 0)?.let {
                                        when (it) {
                                            1 -> isCancelExport = true
                                            2 -> {
                                                //展示广告
                                                if (AdHandler.isAdAvailable(adTag).not()) {
                                                    exportedPath?.let {
                                                        showGifLocationPopup(it)
                                                    }
                                                }
                                                // Called in both cases; the onShow/onDismiss flags
                                                // are what decide whether onResume shows the popup.
                                                showResultAd()
                                            }
                                        }
                                    }
                                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                                }
                            }
                        }, true)
                    }
                }
            }

            override fun onExporting(progress: Int, max: Int): Boolean {
                // At completion the dialog shows 100; otherwise the remainder of progress by max
                // is divided by 10, so progress 500 of max 1000 shows 50.
                val realProgress = if (progress == max) {
                    100
                } else {
                    (progress % max) / 10
                }
                exportGifDialog?.updateProgress(realProgress)
                // Returning false tells the exporter to stop; this happens once the dialog was
                // closed with its cancel button.
                return !isCancelExport
            }
        })
    }
    
    /**
     * 删除临时文件
     */
    private fun deleteTempFile(path: String) {
        runCatching {
            // Deletion runs on the IO dispatcher in lifecycleScope, so it is dropped if the
            // activity is destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the path is the MediaStore URI from exportGif, so the entry
                    // is removed through the content resolver rather than the file system.
                    contentResolver.delete(Uri.parse(path), null, null)
                } else {
                    FileUtils.deleteAll(path)
                }
            }
        }
    }
    
    /**
     * 显示结果广告
     */
    private fun showResultAd() {
        // The listener only records state; the UI reaction to the ad happens later in the
        // lifecycle observer's onResume.
        AdShowManager.showExportGifSuccess(
            this,
            "ad_scenes_result_export_gif",
            adTag,
            object : IAdShowListener() {
                override fun onShow(adIdEntry: String?, adId: String?, platformName: String?) {
                    adShowing = true
                }

                override fun onClick(adIdEntry: String?, adId: String?, platformName: String?) {
                }

                override fun onDismiss(adIdEntry: String?, adId: String?, platformName: String?) {
                    adDismissed = true
                }
            }
        )
    }
    
    private fun onLoadPreview() {
        // With no export path there is no preview, resolution label or aspect change; the rest of
        // the screen still works.
        if (exportFilePath.isEmpty()) {
            return
        }

        // Show resolution label
        showResolutionLabel(videoResolution)

        binding.previewFrame.setAspectRatio(exportAspectRatio)

        // Looping playback starts immediately; the lifecycle observer pauses, resumes and releases
        // this player.
        binding.video.setUp(exportFilePath, false, "")
        binding.video.setLooping(true)
        binding.video.startPlayLogic()
    }
}

/*
 * Shows the result page for a recorded camera video and lets the user turn it into a GIF. The
 * export path, pixel size, resolution code and watermark flag come from the launching intent. The
 * video loops in a preview sized to its aspect ratio, and a share fragment is embedded below it.
 * The GIF button exports the 0–5 time range of the video at 8 fps, into a pending MediaStore image
 * entry on Android Q and later or into a file path before that. ExportGifListener and
 * ExportGifFragmentCallbacks drive the rest of the flow through outputPath, showAd and
 * showGifLocationPopup. Once an ad has been shown and dismissed, the next resume shows the GIF
 * location popup.
 */
package com.video.music.editor.maker.ui.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.alvaza.VirtualVideo
import com.alvaza.base.lib.utils.FileUtils
import com.alvaza.models.VideoConfig
import com.video.music.editor.maker.R
import com.video.music.editor.maker.base.BaseActivity
import com.video.music.editor.maker.databinding.ActivityCameraResultBinding
import com.video.music.editor.maker.recorder.RecorderActivity
import com.video.music.editor.maker.ui.fragment.common.ResultShareContentFragment
import com.video.music.editor.maker.ui.fragment.common.SharePlatform
import com.video.music.editor.maker.ui.view.GifExportPopup
import com.video.music.editor.maker.util.FilePathHelper
import com.video.music.editor.maker.util.RtlChecker
import com.video.music.editor.maker.util.isThrottled
import com.telsavio.handler.handler.AdHandler
import com.telsavio.telsavio.listener.IAdShowListener
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.common.ad.AdShowManager
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.util.report.ResultReport
import com.bribeza.video.repository.util.report.UACReportUtil
import com.bribeza.video.veimpl.util.MediaStoreHelper
import com.alvaza.models.MediaObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraExportResultActivity : BaseActivity(R.layout.activity_camera_result) {

    companion object {
        const val INDEX_FIRST = 0
        const val INDEX_SECOND = 1
        const val INDEX_THIRD = 2
        const val INDEX_FOURTH = 3
        const val GALLERY_APP_INDEX = 0

        /**
         * Puts each value under the key that the lazy properties below read back. If the activity
         * cannot be started, the exception is only printed, so the caller gets no signal of
         * failure.
         */
        fun launch(activity: Activity, path: String, resolution: Int, width: Int, height: Int, hasWaterMark: Boolean) {
            try {
                val intent = Intent(activity, CameraExportResultActivity::class.java)
                intent.putExtra("export_file_path", path)
                intent.putExtra("video_resolution", resolution)
                intent.putExtra("CAMERA_SAVE_WIDTH", width)
                intent.putExtra("CAMERA_SAVE_HEIGHT", height)
                intent.putExtra("CAMERA_SAVE_WATERMARK", hasWaterMark)
                activity.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private val binding: ActivityCameraResultBinding by viewBinding()

    /**
     * These flags are set by the listener in showAd. The lifecycle observer shows the location
     * popup only when both are true, then resets both.
     */
    private var adShowing = false
    private var adDismissed = false
    /**
     * Set by exportGif to a content URI string on Q and later, or to a file path below Q.
     * ExportGifListener may replace it with the result of a gallery insert. The location popup and
     * deleteTempFile both read it.
     */
    internal var outputPath: String? = null


    /**
     * A missing extra gives an empty path, and initData then skips the preview setup.
     */
    private val exportFilePath: String by lazy { intent?.getStringExtra("export_file_path") ?: "" }

    /**
     * If the extras are missing, the watermark defaults to true and the resolution code to 1,
     * which reportEvent reports as "720P".
     */
    private val hasWaterMark: Boolean by lazy { intent?.getBooleanExtra("CAMERA_SAVE_WATERMARK", true) ?: true }

    private val videoResolution: Int by lazy { intent?.getIntExtra("video_resolution", 1) ?: 1 }

    private val videoWidth: Int by lazy { intent?.getIntExtra("CAMERA_SAVE_WIDTH", 0) ?: 0 }

    private val videoHeight: Int by lazy { intent?.getIntExtra("CAMERA_SAVE_HEIGHT", 0) ?: 0 }

    /**
     * Stays -1 when initData returns early, and is passed unchanged to exportGif from the GIF
     * button.
     */
    private var aspectRatio = -1f

    internal val adPlacement: String = ""

    /**
     * Reports the page view first, then requests the entry ad, builds the views and registers the
     * observer that reacts to the GIF ad.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ResultReport.report(50)

        initState()
        loadAds()
        setupViews()
        registerLifecycleObserver()
    }

    private fun setupViews() {
        val platforms = SharePlatform.values()
        FragmentUtils.add(
            supportFragmentManager, ResultShareContentFragment.newInstance(
                ResultShareContentFragment.Type.VIDEO,
                exportFilePath,
                platforms.toList(),
                SizeUtils.dp2px(40f)
            ), R.id.fl_share_content
        )

        binding.btnBack.setOnClickListener { onBackPressed() }

        // Opens the recorder and closes this page, so going back does not return to this result.
        binding.tvCreateBtn.setOnClickListener {
            UACReportUtil.trackCustomEvent("abtest_result_page_click_create")
            RecorderActivity.start(this)
            finish()
        }

        // Passes the same exported file on to the template list, tagged with its source.
        binding.btnToVideo.setOnClickListener {
            val intent = Intent(this, VideoTemplateDetailListActivity::class.java)
            intent.putExtra("FROM_SOURCE", "CAMERA_RESULT_TO_VIEW")
            intent.putExtra("export_file_path", exportFilePath)
            intent.putExtra("template_type", "")
            startActivity(intent)
            finish()
        }

        // Throttled repeat clicks are ignored. The GIF is requested at width 480 with the current
        // aspect ratio at 8 fps, and any exception while setting up the export is swallowed.
        binding.tvGifExport.setOnClickListener {
            if (it.isThrottled()) return@setOnClickListener
            reportEvent(ResultReport.ResultCode.CODE_553)
            try {
                exportGif(480, aspectRatio, 8)
            } catch (_: Throwable) {
            }
        }

        // Turns the back arrow around for right-to-left layouts.
        if (RtlChecker.isRtl()) {
            binding.backButton.rotation = 180f
        } else {
            binding.backButton.rotation = 0f
        }

        updateGifButtonBackground()
    }

    /**
     * Sets the background of the create button, not of the GIF button.
     */
    private fun updateGifButtonBackground() {
        binding.tvCreateBtn.setBackgroundResource(R.mipmap.cat_btn_main_small_b)
    }

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The popup waits until the activity is back in front after the ad closes. Clearing
            // both flags keeps it from appearing again on later resumes.
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Once the ad has been shown and closed, point the user to the exported GIF
                if (adShowing && adDismissed) {
                    outputPath?.let { showGifLocationPopup(it) }
                    adDismissed = false
                    adShowing = false
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Releases the player together with the activity.
                binding.video.release()
            }
        })
    }

    private fun initState() {
    }

    override fun preloadAds() {
        super.preloadAds()
        AdHandler.loadAds(
            BaseApplication.appContext, "ad_req_scenes_camera_video_result",
            adPlacement
        )
    }

    /**
     * Shows the camera-export ad when the page opens. Its callbacks are empty, so unlike showAd it
     * never touches adShowing or adDismissed.
     */
    private fun loadAds() {
        AdHandler.isAdAvailable(adPlacement)
        AdShowManager.showCameraVideoExport(this, "ad_scenes_camera_export_video", adPlacement, object : IAdShowListener() {
            override fun onShow(sceneName: String?, moudleName: String?, ads_position: String?) {
            }

            override fun onClick(sceneName: String?, moudleName: String?, ads_position: String?) {
            }

            override fun onDismiss(sceneName: String?, moudleName: String?, ads_position: String?) {
            }
        })
    }

    override fun initData() {
        if (exportFilePath.isEmpty()) {
            return
        }

        // For example, a 1080×1920 recording gives 1080 / 1920 = 0.5625. The preview frame and the
        // GIF width-to-height mapping both use this value.
        aspectRatio = videoWidth.toFloat() / videoHeight
        if (aspectRatio != -1f) {
            binding.previewFrame.setAspectRatio(aspectRatio)
        }

        // Plays the exported file in a loop inside the preview.
        binding.video.setUp(exportFilePath, false, "")
        binding.video.isLooping = true
        binding.video.startPlayLogic()
    }

    /**
     * Watermark is reported as 10 when present and 11 when absent. Resolution code 0 maps to 1080P
     * and 2 to 480P; any other code, including the default 1, maps to 720P.
     */
    private fun reportEvent(action: Int) {
        val proportion = if (hasWaterMark) 10 else 11
        val resolution = when (videoResolution) {
            0 -> "1080P"
            2 -> "480P"
            else -> "720P"
        }

        ResultReport.report(
            action = action,
            watermark = proportion,
            resolution = resolution,
            entrance = "edit"
        )
    }

    /**
     * The path has the same form that exportGif produced. On Q and later it is a content URI
     * string, so it is deleted through the ContentResolver; below Q it is a file path removed with
     * FileUtils. The deletion runs on the IO dispatcher.
     */
    internal fun deleteTempFile(path: String) {
        try {
            lifecycleScope.launch(Dispatchers.IO) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentResolver.delete(Uri.parse(path), null, null)
                } else {
                    FileUtils.deleteAll(path)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * onShow marks the ad as showing and onDismiss marks it closed. The lifecycle observer needs
     * both before it shows the location popup.
     */
    internal fun showAd() {
        AdShowManager.showExportGifSuccess(this, "ad_scenes_result_export_gif", adPlacement, object : IAdShowListener() {
            override fun onShow(sceneName: String?, moudleName: String?, ads_position: String?) {
                adShowing = true
            }

            override fun onClick(sceneName: String?, moudleName: String?, ads_position: String?) {
            }

            override fun onDismiss(sceneName: String?, moudleName: String?, ads_position: String?) {
                adDismissed = true
            }

        })
    }

    internal fun showGifLocationPopup(path: String) {
        val popup = GifExportPopup(this) {
            if (it == 1) {
                try {
                    reportEvent(ResultReport.ResultCode.CODE_554)
                    val intent = Intent(Intent.ACTION_MAIN, null)
                    intent.addCategory(Intent.CATEGORY_APP_GALLERY)
                    val resolveInfoList = packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    val list = arrayListOf<ResolveInfo>().apply {
                        resolveInfoList?.forEach {
                            if (it.activityInfo.packageName.isNotEmpty()) {
                                add(it)
                            }
                        }
                    }
                    if (list.isNotEmpty()) {
                        val intentMain = Intent(Intent.ACTION_VIEW)
                        intentMain.setPackage(list[GALLERY_APP_INDEX].activityInfo.packageName)
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri = path.toUri()
                        intentMain.setDataAndType(uri, "image/*")
                        startActivity(intentMain)
                    }
                } catch (_: Throwable) {
                }
            }
        }
        popup.setPopupGravity(Gravity.BOTTOM)
        popup.showPopupWindow(binding.btnBack)
    }

    /**
     * Disables hardware decoding and derives the output height from width 480 and the aspect
     * ratio. It then builds one scene containing one clip of the exported video over the 0–5
     * range.
     */
    private fun exportGif(width: Int, aspectRatio: Float, frameRate: Int) {
        val config = VideoConfig()
        config.videoFrameRate = frameRate
        config.enableHWDecoder(false)

        config.setAspectRatio(width, aspectRatio)

        val virtualVideo = VirtualVideo()
        try {
            val videoScene = VirtualVideo.createScene()
            val videoItem = MediaObject(exportFilePath)
            videoItem.setTimeRange(0f, 5.0f)
            videoScene.addMedia(videoItem)
            virtualVideo.addScene(videoScene)
        } catch (_: Throwable) {
        }

        // Supplies the relative path, save directory and gallery options that both branches below
        // and ExportGifListener use.
        val configuration = ExportSettingsCache.getExportConfiguration()
        var contentValues: ContentValues? = null
        // From Android Q on, the GIF goes into a pending MediaStore entry
        outputPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues = MediaStoreHelper.buildValuesForType(
                config.videoWidth, config.videoHeight, 2, "Catcut",
                FilePathHelper.gifFileName(), 0
            )?.apply {
                put(MediaStore.MediaColumns.RELATIVE_PATH, configuration.relative_path)
                // IS_PENDING 1 keeps the entry hidden until ExportGifListener sets it to 0 on
                // success.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            // The URI string of this new entry becomes outputPath, which is used both as the
            // export target and as the later update target.
            val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            insertUri.toString()
        } else {
            FilePathHelper.gifFilePath(configuration.saveDir)
        }

        // contentValues is null below Q. The listener uses it, with configuration, to finish the
        // pending entry or to insert the file into the gallery.
        virtualVideo.export(this, outputPath, config, ExportGifListener(this, contentValues, configuration))
    }
}

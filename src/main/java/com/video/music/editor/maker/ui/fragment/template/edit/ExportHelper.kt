/*
 * Exports a VirtualVideo either into the shared media library or to a file path, then hands the
 * target to VirtualVideo.export with the listener given at construction. exportVideo reads the
 * cached export settings, decides between the two targets, builds MediaStore values through
 * createMediaValues when the library is used, and stores the chosen target in outputPath. The
 * companion builds a VideoConfig from the same cached settings, so callers usually call
 * createVideoConfig first and pass its result to exportVideo or exportWithDefaultPath.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import android.app.Activity
import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import com.alvaza.VirtualVideo
import com.alvaza.listener.ExportListener
import com.alvaza.models.VideoConfig
import com.blankj.utilcode.util.FileUtils
import com.video.music.editor.maker.util.FilePathHelper
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.cache.ExportSettingsCache
import com.bribeza.video.repository.data.model.ve.ExportConfiguration
import java.io.File

class ExportHelper(
    activity: Activity,
    var video: VirtualVideo,
    private var listener: ExportListener?
) {
    private var activity: Activity? = activity
    /**
     * Set by each export call: a content URI string when saveToAlbum is true, otherwise a file
     * path, so readers should check saveToAlbum to tell which.
     */
    var outputPath: String? = null
    private var exportConfig: ExportConfiguration? = null
    private var mediaValues: ContentValues? = null
    var saveToAlbum = false
    private var isStaged = true

    fun exportVideo(isStaged: Boolean, videoConfig: VideoConfig, customPath: String?) {
        this.isStaged = isStaged
        exportConfig = currentExportConfig()
        // Makes sure the export directory exists before anything is written; the call also
        // succeeds when the directory is already there.
        FileUtils.createOrExistsDir(File(PathConstants.getExportDir(activity!!) + "/"))
        applyVideoSize(
            video,
            videoConfig.videoWidth.coerceAtMost(videoConfig.videoHeight),
            videoConfig.aspectRatio
        )
        // RELATIVE_PATH and IS_PENDING exist only from Android 10 (Q), so below Q the library
        // route is never taken, even if the settings ask for it.
        saveToAlbum = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && exportConfig!!.saveToAlbum)
        // Cleared on every call so values from an earlier export do not carry over into a
        // file-path export.
        mediaValues = null
        if (saveToAlbum) {
            // 0: video
            mediaValues = createMediaValues(
                videoConfig.videoWidth,
                videoConfig.videoHeight,
                0,
                exportConfig!!.artist, FilePathHelper.defaultVideoFileName(), 0
            )
            mediaValues?.put(MediaStore.MediaColumns.RELATIVE_PATH, exportConfig!!.relative_path)
            // A pending entry stays hidden from other apps while it is flagged 1.
            mediaValues?.put(MediaStore.MediaColumns.IS_PENDING, 1)
            // The insert returns a content URI for the new library row, and its string form
            // becomes the export target instead of a file path.
            val uri = activity!!.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaValues
            )
            outputPath = uri.toString()
        } else {
            outputPath = FilePathHelper.videoFilePathIn(customPath)
        }
        video.export(activity, outputPath, videoConfig, listener)
    }

    /**
     * videoConfig must be non-null; a null value throws at the !! before any export work starts.
     */
    fun exportWithDefaultPath(isStaged: Boolean, videoConfig: VideoConfig?) {
        exportVideo(isStaged, videoConfig!!, PathConstants.getExportPath(activity!!))
    }

    /**
     * 插入媒体到媒体库
     *
     * @param width     图片的宽
     * @param height    图片的高
     * @param mType     媒体类型
     * @param topic      标题
     * @param disPlay   显示的文件名
     * @param duration  图片的时长毫秒,视频的时长毫秒
     * @return 返回多媒体对象
     */
    fun createMediaValues(
        width: Int,
        height: Int,
        mType: Int,
        topic: String?, disPlay: String?, duration: Int
    ): ContentValues? {
        val videoValues = ContentValues()
        videoValues.put(MediaStore.MediaColumns.TITLE, topic)
        // Picks the MIME type by mType; for example 0 gives video/mp4 and also copies topic into
        // ARTIST and DESCRIPTION, while 3 gives audio/mpeg and any unknown code falls back to
        // image/jpeg.
        val mineType: String = when (mType) {
            2 -> "image/gif"
            1 -> "image/jpeg"
            0 -> {
                videoValues.put(MediaStore.Video.Media.ARTIST, topic)
                videoValues.put(MediaStore.Video.Media.DESCRIPTION, topic)
                "video/mp4"
            }
            3 -> "audio/mpeg"
            else -> "image/jpeg"
        }
        videoValues.put(MediaStore.MediaColumns.MIME_TYPE, mineType)
        // DATE_TAKEN is stored as the string form of the current time in milliseconds.
        videoValues.put(
            MediaStore.Video.Media.DATE_TAKEN,
            System.currentTimeMillis().toString()
        )
        videoValues.put(MediaStore.MediaColumns.WIDTH, width)
        videoValues.put(MediaStore.MediaColumns.HEIGHT, height)
        videoValues.put(MediaStore.MediaColumns.DISPLAY_NAME, disPlay)
        // A duration of zero or less leaves the column unset, so the video rows inserted by
        // exportVideo, which pass 0, carry no duration.
        if (duration > 0) {
            videoValues.put(MediaStore.Video.Media.DURATION, duration)
        }
        return videoValues
    }

    private fun applyVideoSize(video: VirtualVideo, videoMin: Int, aspectRatio: Float) {
    }

    private interface VideoCallback {
        fun onVideoReady(video: VirtualVideo?)
    }

    private interface CancelableVideoCallback : VideoCallback {
        fun onCancel()
    }

    companion object {
        /**
         * 默认参数
         */
        private fun currentExportConfig(): ExportConfiguration {
            // Read from the settings cache on each call, so changes to it stay with the caller.
            return ExportSettingsCache.getExportConfiguration()
        }

        fun createVideoConfig(asp: Float, minSize: Int): VideoConfig? {
            val exportConfig = currentExportConfig()
            val videoConfig = VideoConfig()
            // minSize is written into the settings object as videoMaxSize and then read back; for
            // example, createVideoConfig(16f / 9f, 720) calls setAspectRatio(720, 1.777…).
            exportConfig.videoMaxSize = minSize
            videoConfig.setAspectRatio(exportConfig.videoMaxSize, asp)
            // The configured bit rate is in Mbps; the encoder takes bits per second.
            videoConfig.setVideoEncodingBitRate((exportConfig.videoBitrate * 1000 * 1000).toInt())
            videoConfig.setVideoFrameRate(exportConfig.videoFrameRate)
            return videoConfig
        }
    }
}

/*
 * Keeps export preferences in YoloCache: a watermark on/off flag, an integer export resolution and
 * a full ExportConfiguration. Each getter passes its own fallback (false, 720 or a freshly built
 * default configuration), and each setter writes straight under the matching key. CameraSettings
 * reads the configuration's video bitrate from here.
 */
package com.bribeza.video.repository.data.cache

import com.blankj.utilcode.util.Utils
import com.alvaza.models.Watermark
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.constants.PathConstants
import com.bribeza.video.repository.data.model.ve.ExportConfiguration

object ExportSettingsCache {
    private const val KEY_WATERMARK_ENABLED = "file_key_template_water_mark"
    private const val KEY_EXPORT_RESOLUTION = "sp_key_common_export_resolution_key"
    private const val KEY_EXPORT_CONFIGURATION = "file_key_export_configuration_key"

    fun isWaterMarkEnabled(): Boolean {
        return YoloCache.getBoolean(KEY_WATERMARK_ENABLED, false)
    }

    fun setExportResolution(resolution: Int) {
        // Only this setter catches exceptions; a failed write is printed and not passed on to the
        // caller.
        try {
            YoloCache.put(KEY_EXPORT_RESOLUTION, resolution)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getExportConfiguration(): ExportConfiguration {
        // The default configuration, including its export path, is built on every call because it
        // is an argument.
        return YoloCache.get(
            KEY_EXPORT_CONFIGURATION,
            createDefaultExportConfiguration(),
            ExportConfiguration::class.java
        )
    }

    fun setWaterMarkEnabled(enabled: Boolean) {
        YoloCache.put(KEY_WATERMARK_ENABLED, enabled)
    }

    fun getExportResolution(): Int {
        return YoloCache.getInt(KEY_EXPORT_RESOLUTION, 720)
    }

    fun createDefaultExportConfiguration(): ExportConfiguration {
        // The video bitrate of 4.0 set here is what CameraSettings multiplies by 1000, giving 4000
        // kbps with this default.
        return ExportConfiguration.Builder().setSavePath(
            PathConstants.getExportPath(
                Utils.getApp()
            ))
            .setHardwareEncode(true)
            .setVideoMaxSize(540)
            .setVideoBitrate(4.0)
            .setVideoFrameRate(30)
            .setTrailerDuration(2.0f)
            .setTrailerFadeDuration(0.0f)
            .setWatermarkPath("asset://cat_img_watermark.png")
            .setWatermarkAlpha(0x33)
            .setWatermarkSize(40, 60)
            .setWatermarkMode(Watermark.MODE_DEFAULT)
            .enableTextWatermark(false)
            .setTextWatermarkContent("watarmark")
            .setTextWatermarkSize(0x0a)
            .setTextWatermarkColor(-0x01)
            .setTextWatermarkShadowColor(-0x1000000)
            .setCustomExportUi(true)
            .get()
    }
}

/*
 * Derives camera output sizes from an aspect-ratio code and a quality level, and reads the camera
 * configuration from YoloCache with a fixed default as fallback. createSize uses the screen's
 * measurements only for the screen-ratio code, while the other codes map to fixed width and height
 * pairs. The recording bitrate is not kept here but read from ExportSettingsCache's stored export
 * configuration, so the two objects share that setting.
 */
package com.bribeza.video.repository.data.cache

import com.alvaza.BaseVirtual
import com.alvaza.base.lib.utils.CoreUtils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.model.ve.CameraConfiguration

object CameraSettings {
    private const val KEY_CAMERA_CONFIGURATION = "file_key_camera_configuration_key"

    /**
     * Aspect-ratio codes for createSize; any code outside these six gets the 9:16 portrait size of
     * the chosen quality.
     */
    const val SCREEN_RATIO = 0
    const val SQUARE = 1
    const val PORTRAIT_3_4 = 2
    const val LANDSCAPE_4_3 = 3
    const val PORTRAIT_9_16 = 4
    const val LANDSCAPE_16_9 = 5

    // quality: 0 -> 360p, 1 -> 480p, 3 -> 1080p, any other value -> 720p
    fun createSize(ratio: Int, quality: Int): BaseVirtual.Size {
        // Every branch below overwrites both dimensions, so this zero size is never returned.
        val size = BaseVirtual.Size(0, 0)
        val metrics = CoreUtils.getMetrics()
        // Width over height of the display; screen-ratio sizes fix the width and divide by this,
        // so a 720x1280 screen gives 0.5625 and, at quality 3, a height of 1080 / 0.5625 = 1920.
        // Fractional heights are truncated by toInt.
        val screenRatio = 1F * metrics.widthPixels / (metrics.heightPixels + 0F)
        
        when (quality) {
            // Within each quality the shorter side is fixed, 1080 here, and the portrait and
            // landscape codes swap width and height.
            3 -> when (ratio) {
                SCREEN_RATIO -> size.set(1080, (1080 / screenRatio).toInt())
                SQUARE -> size.set(1080, 1080)
                PORTRAIT_3_4 -> size.set(1080, 1440)
                LANDSCAPE_4_3 -> size.set(1440, 1080)
                PORTRAIT_9_16 -> size.set(1080, 1920)
                LANDSCAPE_16_9 -> size.set(1920, 1080)
                else -> size.set(1080, 1920)
            }
            1 -> when (ratio) {
                SCREEN_RATIO -> size.set(480, (480 / screenRatio).toInt())
                SQUARE -> size.set(480, 480)
                PORTRAIT_3_4 -> size.set(480, 640)
                LANDSCAPE_4_3 -> size.set(640, 480)
                PORTRAIT_9_16 -> size.set(480, 854)
                LANDSCAPE_16_9 -> size.set(853, 480)
                else -> size.set(480, 854)
            }
            0 -> when (ratio) {
                SCREEN_RATIO -> size.set(360, (360 / screenRatio).toInt())
                SQUARE -> size.set(360, 360)
                PORTRAIT_3_4 -> size.set(360, 480)
                LANDSCAPE_4_3 -> size.set(480, 360)
                PORTRAIT_9_16 -> size.set(360, 640)
                LANDSCAPE_16_9 -> size.set(640, 360)
                else -> size.set(360, 640)
            }
            else -> when (ratio) {
                SCREEN_RATIO -> size.set(720, (720 / screenRatio).toInt())
                SQUARE -> size.set(720, 720)
                PORTRAIT_3_4 -> size.set(720, 960)
                LANDSCAPE_4_3 -> size.set(960, 720)
                PORTRAIT_9_16 -> size.set(720, 1280)
                LANDSCAPE_16_9 -> size.set(1280, 720)
                else -> size.set(720, 1280)
            }
        }
        return size
    }

    fun getCameraConfiguration(): CameraConfiguration {
        // The default is built on every call, before the lookup, because it is passed as an
        // argument.
        return YoloCache.get(
            KEY_CAMERA_CONFIGURATION,
            createDefaultCameraConfiguration(),
            CameraConfiguration::class.java
        )
    }

    /**
     * Supplies the fallback that getCameraConfiguration passes to YoloCache.
     */
    fun createDefaultCameraConfiguration(): CameraConfiguration {
        return CameraConfiguration.Builder()
            .useFrontCamera(false)
            .setRecordMode(0x4)
            .enableAlbum(true)
            .hideMusic(false)
            .hideMv(false)
            .hidePhoto(true)
            .hideRecord(true)
            .enableFlash(false)
            .enableMirror(false)
            .setCountdownSeconds(0x03)
            .setMaxDurationSeconds(0x0F)
            .forceBeauty(true)
            .get()
    }

    /**
     * The recording bitrate in kbps: the export configuration's bitrate (in Mbps).
     */
    fun getVideoBitrateKbps(): Int = (ExportSettingsCache.getExportConfiguration().videoBitrate * 1000).toInt()

    /**
     * Always returns 1800, the larger of the two constants.
     */
    fun getMaxResolution(): Int {
        return Math.max(400, 1800)
    }
}

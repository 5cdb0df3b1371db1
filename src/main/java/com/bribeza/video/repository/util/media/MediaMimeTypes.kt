/*
 * Holds MIME wildcard strings for pickers and integer codes 0 to 3 for image, video, audio and
 * all.
 */
package com.bribeza.video.repository.util.media

object MediaMimeTypes {
    //图片
    const val IMAGE_MIME = "image/*"

    //视频
    const val VIDEO_MIME = "video/*"

    //音频
    const val AUDIO_MIME = "audio/*"

    //图片和视频
    const val IMAGE_VIDEO_MIME = "image/*,video/*"

    fun imageTypeValue(): Int  = IMAGE_TYPE
    val IMAGE_TYPE = 0
    fun videoTypeValue(): Int = VIDEO_TYPE
    val VIDEO_TYPE = 1
    fun audioTypeValue(): Int = AUDIO_TYPE

    val AUDIO_TYPE = 2
    fun allTypeValue(): Int = ALL_TYPE
    val ALL_TYPE = 3

    /**
     * A null type gives false, and any string starting with "video" matches, even without a slash.
     */
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video") == true
}

/*
 * Gathers the string keys used to pass export settings between components, such as the selected
 * and default audio, the AE template config and layers, the watermark flag, output paths,
 * resolution, export type and aspect ratio. The sender and the receiver must share the same
 * constant.
 */
package com.bribeza.video.repository.constants

/**
 * VIDEO_TEMPLATE in this object equals EventParams.VIDEO_TEMPLATE, so either name addresses the
 * same key.
 */
public object ExportParams {
    /**
     * 音频选择
     * 音频选择参数，标签使用哪一个音频。
     */
    const val AUDIO_SELECT = "audio_select"

    /**
     * 默认音频路径
     *
     * 当使用默认音频实用这个字段
     */
    const val AUDIO_DEFAULT = "audio_default"

    /**
     * AE模板配置
     */
    const val AE_TEMPLATE_CONFIG = "ae_template_config"

    /**
     * AE模板是否含有水印
     */
    const val VIDEO_WITH_WATER_MARK = "video_with_water_mark"

    /**
     * AE模板渲染参数
     */
    const val AE_TEMPLATE_LAYER = "ae_template_layer"

    /**
     * AE片段信息
     */
    const val AE_FRAGMENT_INFO = "ae_fragment_info"

    /**
     * 导出视频保存路径
     *
     * 视频导出文件的目标保存路径
     */
    const val EXPORT_FILE_PATH = "export_file_path"

    //导出视频分类id
    const val EXPORT_FILE_CATEGORY_ID = "export_file_category_id"

    /**
     * 设置导出视频分辨率
     */
    const val VIDEO_RESOLUTION = "video_resolution"
    /**
     * 图片导出的路径
     */
    const val EXPORT_PICTURE_FILE_PATH = "export_picture_file_path"
    /**
     * 导出方式
     */
    const val VIDEO_EXPORT_TYPE = "video_export_type"

    /**
     * 模板类型
     */
    const val TEMPLATE_TYPE = "template_type"
    /**
     * 导出视频的画幅
     */
    const val VIDEO_EXPORT_ASPECT_RATIO = "video_export_aspect_ratio"


    /**
     * 视频模板信息
     */
    const val VIDEO_TEMPLATE = "video_template"
}

/*
 * Holds the string keys under which screens and events hand values to one another, such as media
 * lists, templates, camera output settings and the share type. A value is found only when the
 * sender and the receiver use the same exact string. The keys mix lowercase and uppercase
 * spellings, so the value, not the constant's name, decides whether two keys match. VIDEO_TEMPLATE
 * here holds the same string as ExportParams.VIDEO_TEMPLATE.
 */
package com.bribeza.video.repository.constants

/**
 * 事件参数
 */
object EventParams {
    /**
     * 创建六宫格传参的键值
     */
    const val VIDEO_SELECT_MEDIA_LIST = "video_select_media_list"
    /**
     * 编辑传参的键值
     */
    const val EDIT_MEDIA_INFO = "edit_media_info"
    /**
     * 创建六宫格事件传参的键值
     */
    const val CREATE_VIDEO_FUNNEL_MAP = "create_video_funnel_map"
    /**
     * 编辑媒体事件传参的键值
     */
    const val EDIT_MEDIA_FUNNEL_MAP = "edit_media_funnel_map"
    /**
     * 在图片编辑界面编辑图片结束后的图片预处理传参
     */
    const val PRE_PROCESS_AFTER_IMAGE_EDIT = "pre_process_after_image_edit"
    /**
     * 用户模版界面传递模版信息的key
     */
    const val VIDEO_TEMPLATE = "video_template"
    /**
     * This value and FCM_TEMPLATE_ID repeat their names in uppercase, while TEMPLATE_TOPIC between
     * them is lowercase. A receiver must read these keys with exactly this case.
     */
    public const val HIDE_HOME_DISCOUNT_ENTRANCE = "HIDE_HOME_DISCOUNT_ENTRANCE"

    const val TEMPLATE_TOPIC = "template_topic"

    const val FCM_TEMPLATE_ID = "FCM_TEMPLATE_ID"

    /**
     * 选择模版列表传递模板类型的key
     */
    public const val TEMPLATE_CATEGORY = "template_category"

    /**
     * 传递视频下载地址的key
     */
    public const val DOWNLOAD_VIDEO_PATH = "DOWNLOAD_VIDEO_PATH"

    /**
     * 下载转场成功事件
     */
    public const val MUSIC_ALBUM_TRANSITION_DOWNLOAD = "MUSIC_ALBUM_TRANSITION_DOWNLOAD"
    /**
     * 下载滤镜成功事件
     */
    public const val MUSIC_ALBUM_FILTER_DOWNLOAD = "MUSIC_ALBUM_FILTER_DOWNLOAD"
    /**
     * 用户模版选项卡状态共享
     */
    public const val VIDEO_TEMPLATE_STATE = "video_template_state"

    /**
     * Uppercase like the download event keys above it, so a lowercase lookup such as
     * "music_album_music_file" would not find it.
     */
    public const val MUSIC_ALBUM_MUSIC_FILE = "MUSIC_ALBUM_MUSIC_FILE"

    /**
     * Its string begins with the value of EDIT_MEDIA_INFO, but it is still a separate key. An
     * exact-match lookup keeps the two entries apart.
     */
    public const val EDIT_MEDIA_INFO_HAS_DEFAULT = "edit_media_info_has_default"

    /**
     * 创建六宫格，来源各个入口
     */
    public const val FROM_SOURCE = "FROM_SOURCE"

    //创建六宫格，编辑的素材列表最大数量
    public const val VIDEO_MEDIA_LIMIT = "video_media_limit"

    //创建六宫格，编辑的素材列表有默认值时，跳转原图编辑的方式
    public const val EDIT_SP_OPEN_TYPE = "edit_sp_open_type"

    //拍摄保存的路径
    public const val CAMERA_SAVE_PATH = "CAMERA_SAVE_PATH"

    //请求结果录像/拍摄的画布宽度
    public const val CAMERA_SAVE_WIDTH = "CAMERA_SAVE_WIDTH"

    //请求结果录像/拍摄的画布高度
    public const val CAMERA_SAVE_HEIGHT = "CAMERA_SAVE_HEIGHT"

    //请求结果录像/拍摄是否1080导出
    public const val CAMERA_SAVE_1080_EXPORT = "CAMERA_SAVE_1080_EXPORT"

    //请求结果录像/拍摄的画布水印
    public const val CAMERA_SAVE_WATERMARK = "CAMERA_SAVE_WATERMARK"

    //请求结果录像/拍摄的高清模式
    public const val CAMERA_HD_TYPE = "CAMERA_HD_TYPE"

    //请求结果录像/拍摄的外框换背景的背景内容
    public const val PICTURE_BACKGROUND = "picture_background"

    //请求结果录像/拍摄的外框换背景的画布比例
    public const val CAMERA_ASPECT_RATIO = "CAMERA_ASPECT_RATIO"

    /**
     * 创建视频分享类型的key
     */
    public const val RESULT_SHARE_TYPE = "result_share_type"
}

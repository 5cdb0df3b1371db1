package com.bribeza.video.repository.constants

/**
 * 视频剪辑事件的常量
 */
object VideoEvents {
    /**
     * 视频剪辑事件的前缀
     */
    const val VIDEO_EVENT = "video_event"
    /**
     * 选择音乐的事件
     */
    const val VIDEO_EVENT_SELECT_AUDIO_MUSIC = "video_eventSELECT_AUDIO_MUSIC"
    /**
     * 获取FCM消息的事件
     */
    const val VIDEO_EVENT_GET_FCM_MESSAGE = "video_eventGET_FCM_MESSAGE"
    /**
     * 切换背景的事件
     */
    const val VIDEO_EVENT_SWITCH_BACKGROUND = "video_eventSWITCH_BACKGROUND"
    /**
     * 切换转场的事件
     */
    const val VIDEO_EVENT_CHANGE_TRANSITION = "video_eventCHANGE_TRANSITION"
    /**
     * 切换模板的事件
     */
    const val VIDEO_EVENT_CHANGE_TEMPLATE = "video_eventCHANGE_TEMPLATE"
    /**
     * 切换滤镜的事件
     */
    const val VIDEO_EVENT_CHANGE_FILTER = "video_eventCHANGE_FILTER"
    /**
     * 播放暂停的事件
     */
    const val VIDEO_EVENT_TEMPLATE_VIDEO_PAUSE = "video_eventTEMPLATE_VIDEO_PAUSE"
    /**
     * 恢复播放的事件
     */
    const val VIDEO_EVENT_TEMPLATE_VIDEO_RESUME = "video_eventTEMPLATE_VIDEO_RESUME"
    /**
     * 视频下载的事件
     */
    const val VIDEO_EVENT_VIDEO_DOWNLOAD = "video_eventVIDEO_DOWNLOAD"
    /**
     * 下载转场成功的事件
     */
    const val VIDEO_EVENT_DOWNLOAD_TRANSITION = "video_eventDOWNLOAD_TRANSITION"
    /**
     * 下载滤镜成功的事件
     */
    const val VIDEO_EVENT_DOWNLOAD_FILTER = "video_eventDOWNLOAD_FILTER"
    /**
     * 去水印的事件
     */
    const val VIDEO_EVENT_REMOVE_WATER_MARK = "video_eventREMOVE_WATER_MARK"
    /**
     * 录制拍摄模板
     */
    const val VIDEO_EVENT_RECORDER_TEMPLATE = "video_eventRECORDER_TEMPLATE"
    /**
     * 隐藏首页json的事件
     */
    const val VIDEO_EVENT_HIDE_HOME_JSON = "video_eventHIDE_HOME_JSON"
    /**
     * 远程配置更新的事件
     */
    const val VIDEO_EVENT_REMOTE_CONFIG_UPDATE = "video_eventremote_config_update"
    /**
     * 替换素材媒体的事件
     */
    const val VIDEO_EVENT_REPLACE_MATERIAL_MEDIA = "video_eventREPLACE_MATERIAL_MEDIA"
    /**
     * 编辑素材媒体的事件
     */
    const val VIDEO_EVENT_EDIT_MATERIAL_MEDIA = "video_eventEDIT_MATERIAL_MEDIA"
    /**
     *  选择分享平台发出的事件
     */
    const val VIDEO_EVENT_SELECT_SHARE_PLATFORM = "video_eventselect_share_platform"

    /*滑动到某个媒体对应的位置*/
    const val VIDEO_EVENT_SEEK_MEDIA_POSITION = "video_eventSEEK_MEDIA_POSITION"
}

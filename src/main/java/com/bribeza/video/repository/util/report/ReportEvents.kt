/*
 * Holds the event name strings that the reporters pass to ReportUtils.logEvent. Every value is its
 * constant's name in lower case, from E_MAIN_ACTION to the trailing UAC_ names, so a new entry can
 * follow the same pattern. The comment blocks split the names into DEBUG, SIMPLY and ab test
 * groups, but that grouping exists only in the source; nothing in the strings marks the group
 * apart from their prefixes. The values are const, so they are inlined at each use site.
 */
package com.bribeza.video.repository.util.report

/**
 * Event names sent to the analytics backend; changing a value starts a new event series rather
 * than renaming the old one.
 */
object ReportEvents {
    /**
     * 首页
     */
    const val E_MAIN_ACTION = "e_main_action"

    /**
     * 移除水印付费(1)、去除水印付费(2)
     * 1为订阅的  2为买一次
     */
    const val UAC_REMOVE_WATERMARK_1 = "uac_remove_watermark_1"
    /**
     * 2 is the one-time purchase, 1 the subscription.
     */
    const val UAC_REMOVE_WATERMARK_2 = "uac_remove_watermark_2"

    /**
     * 奖励弹窗切换(1)、奖励弹窗领取福利(2)
     */
    const val  UAC_REWARD_DISPLAY_1 = "uac_reward_display_1"
    /**
     * 1 is the switch in the reward popup, 2 is claiming the reward.
     */
    const val  UAC_REWARD_DISPLAY_2 = "uac_reward_display_2"

    /**
     * 奖励广告关闭
     */
    const val  UAC_REWARD_END_1 = "uac_reward_end_1"

    /**
     * 导出成功弹窗
     */
    const val  UAC_EXPORT_SUCCESS_1 = "uac_export_success_1"

    /**
     * 预览页 导出bg页 预览弹窗打开 弹窗内部弹窗打开
     */
    const val  UAC_PREVIEW_1 = "uac_preview_1"
    /**
     * 2 is the export background page.
     */
    const val  UAC_PREVIEW_2 = "uac_preview_2"
    /**
     * 3 is the preview popup opened; the popup opened inside it is not given its own constant
     * here.
     */
    const val  UAC_PREVIEW_3 = "uac_preview_3"

    /**
     * 留存模块
     */
    const val  UAC_RETENTION_1D = "uac_retention_1d"
    /**
     * Retention names give the day label; RetentionReport fires them at calendar-day
     * differences 1, 2, 6, 13 and 29, so only 1D matches its label exactly.
     */
    const val  UAC_RETENTION_3D = "uac_retention_3d"
    /**
     * The seven-day member of the retention group that begins with UAC_RETENTION_1D.
     */
    const val  UAC_RETENTION_7D = "uac_retention_7d"
    /**
     * The day count lives only in the name; no number is stored alongside it.
     */
    const val  UAC_RETENTION_14D = "uac_retention_14d"
    /**
     * The last retention name; there is no constant for a longer period.
     */
    const val  UAC_RETENTION_30D = "uac_retention_30d"

    /**
     * 成功引导弹窗显示
     */
    const val  UAC_SHOW_EDIT_SUCCESS_4 = "uac_show_edit_success_4"

    /**
     * 通知push
     */
    const val UD_VIDEO_FCM_NOTIFICATION = "ud_video_fcm_notification"

    // DEBUG表----------------------------------------------------
    /**
     * 模板下载时长统计
     */
    const val DEBUG_VIDEO_TEMPLATE_DOWNLOAD = "debug_video_template_download"

    /**
     * 视频合成耗时
     */
    const val DEBUG_VIDEO_EXPORT_PROCESS = "debug_video_export_process"

    /**
     * Sent in the debug table group with the other DEBUG_ names.
     */
    const val DEBUG_VIDEO_SEGMENT = "debug_video_segment"

    /**
     * 首页打开次数
     */
    const val DEBUG_VIDEO_HOME_ENTER = "debug_video_home_enter"

    /**
     * 清除缓存
     */
    const val DEBUG_VIDEO_CLEAN_CACHE = "debug_video_clean_cache"

    /**
     *  广告展示成功率
     */
    const val DEBUG_VIDEO_AD = "debug_video_ad"

    /**
     * 内存低埋点
     */
    const val DEBUG_PHONE_LOW_MEMORY = "debug_phone_low_memory"

    /**
     * 相册读取失败埋点
     */
    const val DEBUG_ALBUM_INFO = "debug_album_info"

    /**
     * 首次付费折扣开关耗时
     */
    const val DEBUG_VIDEO_FIRST_DISCOUNT = "debug_video_first_discount"



    // SIMPLY 表----------------------------------------------------

    /**
     * 模版信息
     */
    const val UD_TEMPLATE_INFO = "ud_template_info"

    /**
     * 照片信息
     */
    const val UD_PHOTO_INFO = "ud_photo_info"

    /**
     * 设置
     */
    const val UD_SET_INFO = "ud_set_info"

    /**
     * 故事
     */
    const val UD_MY_STORY_INFO = "ud_my_story_info"

    /**
     * 推送栏
     */
    const val UD_NOTIFICATION_INFO  = "ud_notification_info"

    /**
     * 编辑页转化
     */
    const val UD_EDIT_FUNNEL  = "ud_edit_funnel"

    /**
     * 制作视频转化
     */
    const val UD_CREATE_VIDEO_FUNNEL = "ud_create_video_funnel"

    /**
     * 权限
     */
    const val UD_PERMISSION_INFO = "ud_permission_info"

    /**
     * 同款视频页
     */
    const val UD_CREATE_SAME_INFO = "ud_create_same_info"

    /**
     * 推荐资源卡片点击信息
     */
    const val UD_RECOMMEND_CARD_ACTION = "ud_recommend_card_action"

    /**
     * 预览页
     */
    const val UD_PREVIEW_INFO = "ud_preview_info"
    /**
     * Grouped with the preview page entries in the SIMPLY table.
     */
    const val UD_RESULT_INFO = "ud_result_info"


    /**
     *  视频变音
     */
    const val UD_PH_MUSIC_EDIT_ACTION = "ud_ph_music_edit_action"

    /**
     * 热点模版头部tab
     */
    const val UD_TP_LIST_INFO = "ud_tp_list_info"


    /**
     * 通知状态
     */
    const val UD_NOTIFY_STATUS = "ud_notify_status"

    /**
     * Part of the SIMPLY table.
     */
    const val UD_TEMP_CUTOUT_ACTION = "ud_temp_cutout_action"

    /**
     * 优惠订阅弹窗
     */
    const val UD_SUBSCRIBE_WINDOW= "ud_subscribe_window"

    /**
     * Part of the SIMPLY table, separate from UD_SUBSCRIBE_WINDOW.
     */
    const val UD_POPUP_WINDOWS_INFO= "ud_popup_windows_info"

    /**
     * 一组视频同时编辑
     */
    const val UD_MULTI_EDIT_INFO = "ud_multi_edit_info"

    /**
     * ab test 统计
     */
    const val FUNNEL = "funnel"

    /**
     * The ABTEST_ names below are grouped under the ab test heading above.
     */
    const val ABTEST_CLICK_EXPORT = "abtest_click_export"
    /**
     * Differs from ABTEST_CLICK_EXPORT's string only by the special_ between click_ and export.
     */
    const val ABTEST_CLICK_SPECIAL_EXPORT = "abtest_click_special_export"
    /**
     * Same abtest_ prefix as its neighbors; only the part after the prefix tells these events
     * apart.
     */
    const val ABTEST_BOX_POPUP_CLICK_UNLOCK = "abtest_box_popup_click_unlock"
    /**
     * Differs from the next constant only in hot versus vip.
     */
    const val ABTEST_HOT_PREVIEW_PAGE_CLICK_USE = "abtest_hot_preview_page_click_use"
    const val ABTEST_VIP_PREVIEW_PAGE_CLICK_USE = "abtest_vip_preview_page_click_use"
    /**
     * The value keeps the letters suclick exactly as written, and that exact spelling is what
     * logEvent receives.
     */
    const val ABTEST_VM_RE_SUCLICK_SPECIAL_EXPORT = "abtest_vm_re_suclick_special_export"
    const val ABTEST_DEEP_EDIT_PAGE_CLICK_EXPORT = "abtest_deep_edit_page_click_export"
    /**
     * Differs from the next constant only in page versus window.
     */
    const val ABTEST_DISCOUNT_PAGE_CLICK_BUY = "abtest_discount_page_click_buy"
    const val ABTEST_DISCOUNT_WINDOW_CLICK_BUY = "abtest_discount_window_click_buy"
    /**
     * At 40 characters, the longest value in the object.
     */
    const val ABTEST_MAIN_PAGE_VIP_CLICK_PREVIEW_INDEX = "abtest_main_page_vip_click_preview_index"
    /**
     * The last abtest_ name; everything after it in this block uses the uac_ prefix.
     */
    const val ABTEST_RESULT_PAGE_CLICK_CREATE = "abtest_result_page_click_create"
    /**
     * The UAC_ names from here on share the ab test block but use the uac_ prefix.
     */
    const val UAC_ENTER_RESULT_2 = "uac_enter_result_2"
    /**
     * Keeps the _N numeric suffix that the other UAC_ names use.
     */
    const val UAC_CLICK_MUSIC_1 = "uac_click_music_1"
    /**
     * Ends with _4, like UAC_SHOW_EDIT_SUCCESS_4; the digit is part of the string the backend
     * receives.
     */
    const val UAC_CLICK_TEMPLATE_USE_4 = "uac_click_template_use_4"

}

/*
 * Logs funnel steps through ReportUtils under the event name funnel, with the step in
 * callback_event and the notification flag from ActionReportUtil as fcm_status.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object FunnelReport {

    /**
     * report accepts any string as callbackEvent; these constants are the step names defined here.
     */
    object Events {
        const val OPEN_APP = "open_app"
        const val CLICK_TEMPLATE = "click_template"

        // 加工页相关
        const val ENTER_EDIT_PAGE = "enter_edit_page" // 进入加工页
        const val CLICK_USE = "click_use" // 点击使用

        // 预览页相关
        const val ENTER_PREVIEW_PAGE = "enter_preview_page" // 进入预览页
        const val SHOW_SUCCESS = "show_success" // 预览展示成功
        const val CLICK_EXPORT = "click_export" // 点击导出
        const val PREVIEW_PAGE_VIDEO_TIMEOUT = "preview_page_video_timeout" // 预览页视频超时
        const val PREVIEW_PAGE_VIDEO_START = "preview_page_video_start" // 预览页视频开始播放
        const val PREVIEW_PAGE_VIDEO_END = "preview_page_video_end" // 预览页视频播放完成
        const val EXPORT_SUCCESS = "export_success" // 导出成功
        const val EXPORT_FAIL = "export_fail" // 导出失败

        // 异常相关
        const val TEMPLATE_FILE_NO_SPACE = "template_file_no_space" // 素材包下载无法存储至磁盘
        const val TEMPLATE_FILE_UNZIP_FAIL = "template_file_unzip_fail" // 素材包解压失败
        const val TEMPLATE_FILE_BROKEN = "template_file_broken" // 素材包模板文件异常
        const val TEMPLATE_FILE_SUCCESS = "template_file_success" // 成功解压并下载到本地

        const val CLICK_TAG = "click_tag" // 点击标签
    }

    /**
     * fcm_status reads ActionReportUtil.isNotificationEnabled at call time, so changing the flag
     * affects only events reported afterwards.
     */
    fun report(callbackEvent: String) {
        val extra = Bundle()
        extra.putString("callback_event", callbackEvent)
        extra.putInt("fcm_status", if (ActionReportUtil.isNotificationEnabled) {
            1 // 开启
        } else {
            0 // 关闭
        })
        // Uses the application context from BaseApplication, so callers need no Activity or
        // Context of their own.
        ReportUtils.logEvent(BaseApplication.appContext, "funnel", extra)
    }
}

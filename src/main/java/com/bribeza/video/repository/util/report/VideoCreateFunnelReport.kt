/*
 * Reports video creation funnel steps as the "ud_create_video_funnel" event. The nested objects
 * hold the key names and the code values used with this event. reportVideoCreate takes a
 * Map<String, Any>, checks only that certain keys are present and that the map has enough entries,
 * then converts it with ReportUtils.mapToBundle and passes the Bundle to ReportUtils.logEvent. The
 * values in the map are not checked here.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object VideoCreateFunnelReport {

    /**
     * These are key names for the map given to reportVideoCreate. CREATE_FORMER_PAGE,
     * CREATE_VIDEO_TYPE and TEMPLATE_ID are the three that its check requires; the others are
     * optional as far as that check goes.
     */
    object ReportKey {

        internal const val CREATE_FORMER_PAGE = "create_former_page"
        internal const val CREATE_VIDEO_TYPE = "create_video_type"
        internal const val ERROR_CODE = "error_code"

        /**
         * 创建事件 Id
         */
        internal const val UD_CREATE_ACTION = "ud_create_action"

        /**
         * 水印类型
         */
        internal const val WATERMARK_TYPE = "watermark_type"

        /**
         * 模板 ID
         */
        internal const val TEMPLATE_ID = "template_id"

        /**
         * 创建耗时
         */
        internal const val UD_CREATE_DURATION = "ud_create_duration"

        /**
         * 视频分辨率
         */
        internal const val UD_VIDEO_RESOLUTION = "ud_video_resolution"

    }

    /**
     * Every value here is a String, including VALUE_MINUS_1, VALUE_0 and VALUE_1, so a map entry
     * that uses them holds text rather than a number.
     */
    object Resolution {
        internal const val RESOLUTION_720P = "720P"

        internal const val RESOLUTION_1080P = "1080P"

        internal const val RESOLUTION_480P = "480P"

        /**
         * 参数异常
         */
        internal const val VALUE_MINUS_1 = "-1"

        /**
         * 创建失败
         */
        internal const val VALUE_0 = "0"

        /**
         * 创建成功
         */
        internal const val VALUE_1 = "1"
    }

    /**
     * These codes are Int, unlike the String constants in Resolution and BooleanValue, so one map
     * can hold both types; the Map<String, Any> parameter of reportVideoCreate allows this.
     * CODE_10 and CODE_0 have the same Int type as the four-digit codes.
     */
    object Event {
        /**
         * 视频模板认为是一个异常的状态，例如列表页网络出错。
         */
        internal const val CODE_1000: Int = 1000

        /**
         * 断网情况
         */
        internal const val CODE_2005: Int = 2005

        /**
         * Fragment 生命周期异常
         */
        internal const val CODE_2006: Int = 2006

        /**
         * 本地模板被点击
         */
        internal const val CODE_2010: Int = 2010

        /**
         * 在线模板被点击
         */
        internal const val CODE_2011: Int = 2011

        /**
         * 模板 item 数据解析异常
         */
        internal const val CODE_2012: Int = 2012

        /**
         * 模板文件解压失败
         */
        internal const val CODE_2100: Int = 2100

        /**
         * 模板准备流程参数异常
         */
        internal const val CODE_2200: Int = 2200

        /**
         * 用户素材和模板匹配失败
         */
        internal const val CODE_2201: Int = 2201

        /**
         * hevc 监测失败
         */
        internal const val CODE_2202: Int = 2202

        /**
         * view 数据无效
         */
        internal const val CODE_2203: Int = 2203

        /**
         * 模板资源准备超时
         */
        internal const val CODE_2204: Int = 2204

        /**
         * 创建流程点击异常
         */
        internal const val CODE_3000: Int = 3000

        /**
         * 页面无素材，没有真正点击到创建
         */
        internal const val CODE_4000: Int = 4000

        /**
         * 进入合成页面
         */
        internal const val CODE_4100: Int = 4100

        /**
         * 没有真正进入合成页面
         */
        internal const val CODE_4110: Int = 4110

        /**
         * 开始合成
         */
        internal const val CODE_4111: Int = 4111

        /**
         * 结束合成(自动退出)
         */
        internal const val CODE_4112: Int = 4112

        /**
         * 结束合成(手动取消)
         */
        internal const val CODE_4113: Int = 4113

        /**
         * 模板无法使用
         */
        internal const val CODE_4200: Int = 4200

        /**
         * 取消合成弹窗弹出
         */
        internal const val CODE_4300: Int = 4300

        /**
         * 非会员权益控件点击
         */
        internal const val CODE_4400: Int = 4400

        /**
         * 用户素材数目不足, 进入编辑页面
         */
        internal const val CODE_4500: Int = 4500

        /**
         * 用户素材数目判断
         */
        internal const val CODE_4510: Int = 4510

        /**
         * 点击 Next 进入编辑页
         */
        internal const val CODE_4521: Int = 4521

        /**
         * 点击 PlaceHolder 进入编辑页
         */
        internal const val CODE_4522: Int = 4522

        /**
         * 开始合成视频
         */
        internal const val CODE_4524: Int = 4524

        /**
         * 进入 SubscribeActivity
         */
        internal const val CODE_4525: Int = 4525

        /**
         * 从 SubscribeActivity 退出，回到编辑页
         */
        internal const val CODE_4526: Int = 4526

        /**
         * 通过编辑页成功创建
         */
        internal const val CODE_4527: Int = 4527

        /**
         * 点击广告位准备创建
         */
        internal const val CODE_4120: Int = 4120

        /**
         * 成功创建使用其他视频状态
         */
        internal const val CODE_4528: Int = 4528

        /**
         * 进入 VIP 购买页
         */
        internal const val CODE_5000: Int = 5000


        /**
         * 付费确认
         */
        internal const val CODE_5100: Int = 5100

        /**
         * 分享弹窗点击下载
         */
        internal const val CODE_6000: Int = 6000

        /**
         * 图片保存到相册返回
         */
        internal const val CODE_6100: Int = 6100

        /**
         * 视频保存到相册返回
         */
        internal const val CODE_6200: Int = 6200

        /**
         * VIP 购买成功
         */
        internal const val CODE_6300: Int = 6300

        /**
         * 用户确认分辨率(开屏)
         */
        internal const val CODE_10 = 10

        /**
         * 用户确认分辨率(非开屏非合成结束)
         */
        internal const val CODE_0 = 0
    }

    /**
     * Flags are encoded as the strings "0" and "1" rather than as Boolean, the same strings as
     * Resolution.VALUE_0 and VALUE_1.
     */
    object BooleanValue {
        internal const val VALUE_0 = "0"
        internal const val VALUE_1 = "1"
    }

    /**
     * Plain Int constants 0 and 1, unlike the String pair in BooleanValue just above.
     */
    object Option{
        internal const val OPTION_0 = 0
        internal const val OPTION_1 = 1
    }

    /**
     * Int constants running from 0 to 5 in steps of one.
     */
    object Slot{
        internal const val SLOT_0 = 0
        internal const val SLOT_1 = 1
        internal const val SLOT_2 = 2
        internal const val SLOT_3 = 3
        internal const val SLOT_4 = 4
        internal const val SLOT_5 = 5
    }

    fun reportVideoCreate(map: Map<String, Any>) {
        // Map keys are unique, so when the three required keys are present, a size above 3 means
        // at least one other key is present. A map holding only the three required keys has size 3
        // and is dropped without logging. Adding UD_CREATE_ACTION makes the size 4, and the event
        // is sent. A map missing TEMPLATE_ID is dropped whatever its size.
        if (!map.containsKey(ReportKey.CREATE_FORMER_PAGE)
            || !map.containsKey(ReportKey.CREATE_VIDEO_TYPE)
            || !map.containsKey(ReportKey.TEMPLATE_ID)
            || map.size <= 3) { return }
        // Turning each Any value into a Bundle entry is left to ReportUtils.mapToBundle. This
        // method adds no keys of its own before logging.
        val bundle = ReportUtils.mapToBundle(map)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_create_video_funnel", bundle)
    }
}

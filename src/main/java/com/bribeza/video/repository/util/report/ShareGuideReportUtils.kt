/*
 * Builds share-result parameters: `reportShare` puts the share type and share action codes into a
 * Bundle under `ud_share_type` and `ud_share_action`, with `ShareType` and `ShareAction` listing
 * the codes.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

/**
 * Description:视频分享功能上报类
 * */
object ShareGuideReportUtils {

    const val TAG = "ShareGuideReportUtils"

    /**
     * 构建分享结果参数
     * */
    fun reportShare(shareType: Int, shareAction: Int) {
        // Neither code is range-checked, so any Int is stored exactly as given.
        val bundle = Bundle().apply {
            putInt("ud_share_type", shareType)
            putInt("ud_share_action", shareAction)
        }
    }


    /**
     * 分享事件定义
     * */
    object ShareAction {
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_12 = 12
        const val CODE_13 = 13
        const val CODE_14 = 14
        const val CODE_20 = 20
        const val CODE_30 = 30
    }


    /**
     * 分享事件类型
     * */
    object ShareType {
        const val CODE_0 = 0
        const val CODE_1 = 1
    }

}

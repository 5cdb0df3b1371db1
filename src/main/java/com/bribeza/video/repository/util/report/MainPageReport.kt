/*
 * Builds Bundles for main-page events. `report` fills `open_source` from the category id,
 * `ud_main_page_type` from the template type, `ud_main_action`, and an optional
 * `ud_video_duration`. The `reportAction` variants fill only `ud_main_action` and, in most of
 * them, `open_source`. `MainAction` and `OpenSource` hold the numeric codes these methods put in.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

/**
 * Description:Main页面埋点上报
 * */
object MainPageReport {

    /**
     * Main页面埋点上报
     *
     * @param category      栏目信息
     * @param templateResponse 模板信息
     * @param action        事件code
     * @param duration     播放时长
     * */
    fun report(
        category: Category,
        templateResponse: TemplateResponse,
        action: Int,
        duration: Long = 0L
    ) {
        // Returns before building anything when the template type is empty, since that value
        // becomes ud_main_page_type.
        if (templateResponse.type == "") return

        val bundle = Bundle().apply {
            // `open_source` is 0 only when `category.id` is exactly "localCategory"; any other id,
            // including an empty one, gives 1.
            putInt(
                "open_source",
                if (category.id == "localCategory") OpenSource.CODE_0 else OpenSource.CODE_1
            )
            putString("ud_main_page_type", templateResponse.type)
            putInt("ud_main_action", action)
            // A duration of 0L, the default, leaves `ud_video_duration` out entirely, so a real
            // zero-length play looks the same as no duration given.
            if (duration != 0L) {
                putLong("ud_video_duration", duration)
            }
        }
    }

    /**
     * An action of the main page's entries (MainAction), e.g. CODE_20 for the recorder's record
     * button.
     */
    fun reportAction(action: Int) {
        // Puts the given action with `open_source` fixed at 1; `reportAction10` and
        // `reportAction0` do the same with the action fixed to `CODE_10` and `CODE_0`.
        val bundle = Bundle().apply {
            putInt("ud_main_action", action)
            putInt("open_source", OpenSource.CODE_1)
        }
    }

    fun reportAction10() {
        val bundle = Bundle().apply {
            putInt("ud_main_action", MainAction.CODE_10)
            putInt("open_source", OpenSource.CODE_1)
        }
    }


    fun reportAction0() {
        val bundle = Bundle().apply {
            putInt("ud_main_action", MainAction.CODE_0)
            putInt("open_source", OpenSource.CODE_1)
        }
    }

    fun reportAction1() {
        val bundle = Bundle().apply {
            // Unlike the other `reportAction` variants, this one puts no `open_source` key.
            putInt("ud_main_action", MainAction.CODE_1)
        }
    }


    /**
     * Main页面事件code：ud_main_action
     * */
    object MainAction {
        const val CODE_0 = 0
        const val CODE_1 = 1
        const val CODE_10 = 10
        const val CODE_20 = 20
        const val CODE_21 = 21
        const val CODE_23 = 23
        const val CODE_22 = 22
        const val CODE_24 = 24
        const val CODE_25 = 25
        const val CODE_30 = 30
        const val CODE_31 = 31
        const val CODE_32 = 32
        const val CODE_33 = 33
        const val CODE_40 = 40
        const val CODE_41 = 41
    }

    /**
     * open_source: 0：localCategory  1：其他
     * */
    object OpenSource {
        const val CODE_0 = 0
        const val CODE_1 = 1
    }

}

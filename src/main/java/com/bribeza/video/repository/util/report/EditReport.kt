/*
 * Sends edit-page funnel events. `report` takes a parameter map and drops it unless both
 * `edit_action` and `tpl_id` are present. It then stamps `edit_access` with "notify" or "none"
 * from `HallNearbyCoercing.AsapLiteralDelegate()`, converts the map to a Bundle through
 * `ReportUtils.mapToBundle` and logs it as "ud_edit_funnel". The nested objects hold the key names
 * and values callers use to fill that map.
 */
package com.bribeza.video.repository.util.report

import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

/**
 * Description:编辑页埋点上报
 * */
object EditReport {


    /**
     * 编辑页事件上报
     *
     * @param map 上报参数，需包含edit_action和tpl_id
     * */
    fun report(
        map: Map<String, Any?>
    ) {
        // Both required keys are checked by presence only, so a key mapped to null still passes.
        if (map.containsKey(EditKeys.EDIT_ACTION).not()) return
        if (map.containsKey(EditKeys.TPL_ID).not()) return
        if (map.size <= 1) return //没有附加参数

        (map as MutableMap<String, Any?>)[EditKeys.EDIT_ACCESS] =
            if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none"
        // At this point the map carries the caller's entries plus `edit_access`, and `mapToBundle`
        // turns all of them into one Bundle.
        val bundle = ReportUtils.mapToBundle(map)

        // The event is logged with the application context and the fixed name "ud_edit_funnel",
        // whatever screen the caller is on.
        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_edit_funnel",
            bundle
        )

    }

    /**
     * 特殊模式
     * */
    object Mode {
        const val SPECIAL = "special"
        const val NORMAL = "normal"
    }

    /**
     * 会员状态
     * */
    object Membership {

        const val NONMEMBER = "nonmember"
        const val MEMBER = "member"
    }

    /**
     * 合成视频清晰度
     * */
    object Quality {
        /**
         * Resolution labels meant for the `edit_quality` entry; `ResultReport.Quality` holds the
         * same three strings, so both events can carry matching values.
         */
        const val P480 = "480P"
        const val P720 = "720P"
        const val P1080 = "1080P"
    }

    /**
     * 视频编辑埋点标准key
     * */
    object EditKeys {

        //事件编码 见[EditCode]
        const val EDIT_ACTION = "edit_action"

        //模板id
        const val TPL_ID = "tpl_id"

        //模板状态
        const val TPL_STATE = "tpl_state"

        const val TPL_STATE_VIP = "tpl_state_vip"

        const val EDIT_DURATION = "edit_duration"

        const val EDIT_PAGE_TYPE = "edit_page_type"

        // 视频合成清晰度 eg.720P
        const val EDIT_QUALITY = "edit_quality"

        // none | notify
        const val EDIT_ACCESS = "edit_access"
    }


    /**
     * 视频编辑页面埋点上报code
     * */
    object EditCode {
        /**
         * Numeric values for the `edit_action` entry; each constant equals the number in its name,
         * e.g. `CODE_326` is 326.
         */
        const val CODE_300 = 300
        const val CODE_310 = 310
        const val CODE_320 = 320
        const val CODE_321 = 321
        const val CODE_322 = 322
        const val CODE_323 = 323
        const val CODE_324 = 324
        const val CODE_325 = 325
        const val CODE_326 =
            326
        const val CODE_330 = 330
        const val CODE_331 = 331
        const val CODE_340 = 340
        const val CODE_341 = 341
        const val CODE_350 = 350
        const val CODE_351 = 351
        const val CODE_352 = 352
        const val CODE_353 = 353
        const val CODE_354 = 354
        const val CODE_355 = 355
        const val CODE_356 = 356
        const val CODE_357 = 357
        const val CODE_358 = 358
        const val CODE_359 = 359
        const val CODE_360 = 360
        const val CODE_361 = 361
        const val CODE_362 = 362
        const val CODE_363 = 363
        const val CODE_364 = 364
        const val CODE_365 = 365
    }
}

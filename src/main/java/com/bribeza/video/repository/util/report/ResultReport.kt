/*
 * Logs video-processing results. `report` collects the result code plus an optional template id,
 * watermark, resolution and entrance into a Bundle. It adds `result_access` from
 * `HallNearbyCoercing.AsapLiteralDelegate()` and logs the Bundle as "ud_result_info" through
 * `ReportUtils`. The nested objects hold the values callers pass for those parameters.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication
import com.bribeza.video.repository.data.cache.HallNearbyCoercing

/**
 * Description:视频合成上报
 * */
object ResultReport {

    /**
     * 视频处理结果通知上报
     * @param action       处理结果code
     * @param watermark    水印标识，为-1时不上报
     * @param tplId        模板id
     *
     * */
    fun report(
        action: Int,
        watermark: Int? = -1,
        tplId: String? = "",
        resolution: String? = "",
        entrance: String? = ""
    ) {
        val bundle = Bundle().apply {

            // The puts run inside `runCatching`, so a throw stops the remaining puts while earlier
            // keys stay and the event is still logged. For example, `tplId = null` throws at
            // `tplId!!`, leaving only `result_action` in the Bundle.
            runCatching {
                putInt("result_action", action)
                if (tplId!!.isNotEmpty()) {
                    putString("tpl_id", tplId)
                }
                // A watermark of -1 leaves `result_watermark` out. A null watermark passes this
                // check and then throws at `watermark!!`, which also drops the resolution,
                // entrance and access keys.
                if (watermark != -1) {
                    putInt("result_watermark", watermark!!)
                }
                if (resolution!!.isNotEmpty()) {
                    putString("result_quality", resolution)
                }
                if (entrance!!.isNotEmpty()) {
                    putString("result_entrance", entrance)
                }
                putString(
                    "result_access",
                    if (HallNearbyCoercing.AsapLiteralDelegate()) "notify" else "none"
                )
            }
        }

        ReportUtils.logEvent(
            BaseApplication.appContext,
            "ud_result_info",
            bundle
        )
    }


    /**
     * 视频处理结果通知Status
     * */
    object Status {

        const val VALUE_10 = 10
        const val VALUE_11 = 11
    }

    /**
     * 合成后质量
     * */
    object Quality {

        const val P480 = "480P"
        const val P720 = "720P"
        const val P1080 = "1080P"
    }

    /**
     * 入口取值
     * */
    object Source {
        const val EDIT = "edit"
        const val HD = "hd"
    }

    /**
     * 视频处理结果code
     * */
    object ResultCode {
        const val CODE_510 = 510
        const val CODE_511 = 511
        const val CODE_512 = 512
        const val CODE_513 = 513
        const val CODE_520 = 520
        const val CODE_530 = 530
        const val CODE_531 = 531
        const val CODE_532 = 532
        const val CODE_533 = 533
        const val CODE_534 = 534
        const val CODE_535 = 535
        const val CODE_540 = 540
        const val CODE_550 = 550
        const val CODE_551 = 551
        const val CODE_553 = 553
        const val CODE_554 = 554
    }

}

/*
 * Logs one ud_segment_result event through ReportUtils, with the code and message under
 * segment_code and segment_msg and with the application context; @JvmStatic lets Java call
 * SegmentReporter.report directly.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * Result of a foreground segmentation: 1 success, -1 failure (too small, nothing found), -2 an
 * empty foreground; the message says which.
 */
object SegmentReporter {

    @JvmStatic
    fun report(code: Int, msg: String) {
        val args = Bundle()
        args.putInt("segment_code", code)
        args.putString("segment_msg", msg)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_segment_result", args)
    }
}

/*
 * Logs the "debug_video_first_discount" event with an empty Bundle on each call to
 * reportFirstDiscount.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

object FirstDiscountReport{

    fun reportFirstDiscount() {
        val args = Bundle()
        ReportUtils.logEvent(BaseApplication.appContext, "debug_video_first_discount", args)
    }
}

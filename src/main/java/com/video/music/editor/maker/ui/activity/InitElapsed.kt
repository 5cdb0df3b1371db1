/*
 * Reports entering home through HomeReportUtil with action ENTER_ACTION_3 and the time since the
 * application's start.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.VideoEditorApplication
import com.bribeza.video.repository.util.report.HomeReportUtil

private suspend fun MainActivity.initElapsed() {
    // Time elapsed since the application's recorded start time
    val elapsed = System.currentTimeMillis() - VideoEditorApplication.startTime
    // Both times are epoch milliseconds, so a start of 1000 and a current time of 3500 report
    // 2500.
    HomeReportUtil.reportEnter(HomeReportUtil.EnterAction.ENTER_ACTION_3, elapsed)
}

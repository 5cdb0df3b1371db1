package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.TapsPartialConflict
import com.bribeza.base.app.BaseApplication

/**
 * 显示导出失败提示
 */
fun showExportFailedToast() {
    // Uses the application context, so it works without a live activity.
    TapsPartialConflict(BaseApplication.appContext).setText(R.string.export_failed_by_appverify)
}

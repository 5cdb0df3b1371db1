/*
 * Builds a CustomToast on the application context and sets the export-failed string on it.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.R
import com.video.music.editor.maker.ui.view.CustomToast
import com.bribeza.base.app.BaseApplication

/**
 * 显示导出失败提示
 */
fun showExportFailedToast() {
    CustomToast(BaseApplication.appContext).setText(R.string.export_failed_by_appverify)
}

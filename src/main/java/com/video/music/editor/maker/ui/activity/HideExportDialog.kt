/*
 * Disables cancelling on the current export dialog, if one exists.
 */
package com.video.music.editor.maker.ui.activity

/**
 * 导出结束时禁止取消导出对话框
 */
fun GifExportCallback.hideExportDialog() {
    dialog?.setCancelEnabled(false)
}

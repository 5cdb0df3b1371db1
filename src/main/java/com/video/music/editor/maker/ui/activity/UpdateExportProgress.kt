package com.video.music.editor.maker.ui.activity

/**
 * 更新导出进度
 * @param progress 进度
 */
fun GifExportCallback.updateExportProgress(progress: Int) {
    // Does nothing when no dialog is showing.
    dialog?.updateProgress(progress)
}

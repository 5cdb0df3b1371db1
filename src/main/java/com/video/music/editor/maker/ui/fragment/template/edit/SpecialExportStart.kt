/*
 * Refreshes the export prompt, then starts the export once the refresh has returned.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

/**
 * 刷新导出提示后开始导出
 */
internal suspend fun EditTemplateForBFragment.specialExportStart() {
    refreshExportPrompt()
    startExport()
}

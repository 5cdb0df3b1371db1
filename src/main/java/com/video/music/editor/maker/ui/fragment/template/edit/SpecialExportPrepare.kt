/*
 * Resets the special-export state before the export prompt is refreshed.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

/**
 * 重置特殊导出状态并刷新导出提示
 */
internal suspend fun EditTemplateForBFragment.specialExportPrepare() {
    resetSpecialExportState()
    refreshExportPrompt()
}

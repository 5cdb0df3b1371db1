/*
 * Sets up the fragment's two export buttons only when the cached app config enables export;
 * otherwise the buttons are left exactly as they were.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.bribeza.video.repository.data.cache.AppConfigCache

internal class ExportButtonVisibilityTask(
    private val fragment: EditTemplateForBFragment
) {
    suspend fun run() {
        if (AppConfigCache.isExportEnabled()) {
            val export = fragment.binding.export
            val btnExportWithWm = fragment.binding.btnExportWithWm
            fragment.setupExportButtons(export, btnExportWithWm)
        }
    }
}

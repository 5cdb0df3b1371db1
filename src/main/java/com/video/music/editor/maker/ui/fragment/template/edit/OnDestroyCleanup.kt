/*
 * Deletes the exported file through the application context when an export path is set.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import com.bribeza.base.app.BaseApplication

internal fun CameraExportFragment.onDestroyCleanup() {
    exportPath?.let {
        deleteExportFile(BaseApplication.appContext, it)
    }
}

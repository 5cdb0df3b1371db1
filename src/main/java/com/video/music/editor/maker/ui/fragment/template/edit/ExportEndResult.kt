/*
 * Any export end result code is passed on to exportFail.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal fun CameraExportFragment.onExportEndResult(result: Int) {
    exportFail(result)
}

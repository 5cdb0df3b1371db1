/*
 * The end of export is handled by calling exportSuccess every time.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal fun CameraExportFragment.onExportEndUi() {
    exportSuccess()
}

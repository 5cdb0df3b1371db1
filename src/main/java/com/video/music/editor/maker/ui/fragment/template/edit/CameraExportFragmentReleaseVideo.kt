/*
 * Releases any held virtualVideo and nulls the field, so later calls skip the release.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

private fun CameraExportFragment.releaseVideo() {
    virtualVideo?.release()
    virtualVideo = null
}

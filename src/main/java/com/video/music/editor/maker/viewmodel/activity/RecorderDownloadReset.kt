/*
 * Emits the value zero on the recorder model's resetState.
 */
package com.video.music.editor.maker.viewmodel.activity

internal suspend fun resetDownloadTemplateProgress(model: RecorderViewModel) {
    model.resetState.emit(0)
}

/*
 * Emits a fragment's whole-second duration as milliseconds on extraState; null info emits nothing.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.alvaza.models.AEFragmentInfo

internal suspend fun updateRecorderDuration(model: RecorderViewModel, info: AEFragmentInfo?) {
    info?.let {
        val millis = it.duration.toInt() * 1000
        model.extraState.emit(millis)
    }
}

/*
 * Emits the current value held in the shared boolean reference on extraFlag.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlin.jvm.internal.Ref

internal suspend fun emitStartSegmentation(model: RecorderViewModel, isStartSegmentation: Ref.BooleanRef) {
    model.extraFlag.emit(isStartSegmentation.element)
}

/*
 * Hides the skeleton, if present, then emits the response to the model's homeTemplatesFlow; hiding
 * always happens first.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.view.skeleton.StateView

suspend fun hideSkeletonAndEmit(
    viewSkeleton: StateView?,
    model: MainViewModel,
    body: HomeTemplateResponse
) {
    viewSkeleton?.hide()
    model.homeTemplatesFlow.emit(body)
}

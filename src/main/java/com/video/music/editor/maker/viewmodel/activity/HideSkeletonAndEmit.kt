package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.view.skeleton.StateView

suspend fun hideSkeletonAndEmit(
    org_yolo_skeleton_plugin: StateView?,
    model: MainViewModel,
    body: HomeTemplateResponse
) {
    // Hidden before emitting, so collectors never see new templates while the skeleton still
    // shows.
    org_yolo_skeleton_plugin?.hide()
    model.homeTemplatesFlow.emit(body)
}

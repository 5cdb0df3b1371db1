package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.model.ModelPictureBean
import kotlinx.coroutines.flow.FlowCollector

class MainActivityInitFlow4_1Collector(private val activity: MainActivity) :
    FlowCollector<List<ModelPictureBean>> {

    override suspend fun emit(homeTemplateData: List<ModelPictureBean>) {
        // Each bean passes two values to HomeRematchMetering in fixed order; an empty list does
        // nothing.
        for (t in homeTemplateData) {
            activity.viewModel.findOrDownLoadPicture(t.origin)
            activity.viewModel.findOrDownLoadPicture(t.thumbnail)
        }
    }
}

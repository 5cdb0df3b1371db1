/*
 * Collects lists of cutout picture beans and asks the main view model to find or download each
 * bean's origin and then its thumbnail.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.model.ModelPictureBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads activity.viewModel at each emission, so the view model current at that moment gets the
 * calls.
 */
class CutoutPicturesCollector(private val activity: MainActivity) :
    FlowCollector<List<ModelPictureBean>> {

    override suspend fun emit(userPick: List<ModelPictureBean>) {
        // Same handling as the home template list; an empty userPick list makes no calls.
        for (t in userPick) {
            activity.viewModel.findOrDownLoadPicture(t.origin)
            activity.viewModel.findOrDownLoadPicture(t.thumbnail)
        }
    }
}

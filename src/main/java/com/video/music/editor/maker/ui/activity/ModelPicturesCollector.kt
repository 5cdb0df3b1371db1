/*
 * Collects the home model picture beans and makes the main view model find or download each bean's
 * origin picture and then its thumbnail.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.model.ModelPictureBean
import kotlinx.coroutines.flow.FlowCollector

class ModelPicturesCollector(private val activity: MainActivity) :
    FlowCollector<List<ModelPictureBean>> {

    override suspend fun emit(homeTemplateData: List<ModelPictureBean>) {
        // Each bean passes two values to findOrDownLoadPicture in fixed order; an empty list does
        // nothing.
        for (t in homeTemplateData) {
            // Values are passed as given, so a value shared by several beans is passed again for
            // each of them.
            activity.viewModel.findOrDownLoadPicture(t.origin)
            activity.viewModel.findOrDownLoadPicture(t.thumbnail)
        }
    }
}

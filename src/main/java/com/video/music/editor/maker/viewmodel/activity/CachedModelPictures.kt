/*
 * Publishes cached model pictures, then cached cutout pictures, to the view model's two flows.
 * When a cache is empty, an empty list is emitted instead, so each flow gets one value per call.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.cache.ModelPictureCache
import com.bribeza.video.repository.data.reponse.model.ModelPictureBean

// Fallback on failure: publish the cached pictures, or empty lists when nothing is cached
internal suspend fun MainViewModel.emitCachedModelPictures() {
    val modelPictures = ModelPictureCache.getModelPictures()
    if (modelPictures.isNotEmpty()) {
        modelPicturesFlow.emit(modelPictures)
    } else {
        modelPicturesFlow.emit(ArrayList<ModelPictureBean>())
    }

    // Cutout pictures are read and published only after the model emit resumes.
    val cutoutPictures = ModelPictureCache.getModelCutoutPictures()
    if (cutoutPictures.isNotEmpty()) {
        cutoutPicturesFlow.emit(cutoutPictures)
    } else {
        cutoutPicturesFlow.emit(ArrayList<ModelPictureBean>())
    }
}

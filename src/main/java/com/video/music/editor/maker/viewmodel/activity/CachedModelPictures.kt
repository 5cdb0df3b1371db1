package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.cache.PictureCache
import com.bribeza.video.repository.data.reponse.model.ModelPictureBean

// Fallback on failure: publish the cached pictures, or empty lists when nothing is cached
internal suspend fun MainViewModel.emitCachedModelPictures() {
    val modelPictures = PictureCache.modelPictures()
    // Both branches emit, so observers of each flow always get a value even when the cache is
    // empty.
    if (modelPictures.isNotEmpty()) {
        modelPictureFlow().emit(modelPictures)
    } else {
        modelPictureFlow().emit(ArrayList<ModelPictureBean>())
    }

    val cutoutPictures = PictureCache.cutoutPictures()
    if (cutoutPictures.isNotEmpty()) {
        cutoutPictureFlow().emit(cutoutPictures)
    } else {
        cutoutPictureFlow().emit(ArrayList<ModelPictureBean>())
    }
}

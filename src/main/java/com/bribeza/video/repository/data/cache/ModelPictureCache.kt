/*
 * Keeps two separate lists of ModelPictureBean in YoloCache, one of model pictures and one of
 * cutout pictures, each with a setter that overwrites the whole list and a getter that supplies an
 * empty list as fallback.
 */
package com.bribeza.video.repository.data.cache

import com.bribeza.cache.storage.YoloCache
import com.bribeza.video.repository.data.reponse.model.ModelPictureBean

object ModelPictureCache {
    private const val KEY_MODEL_PICTURE_LIST = "file_key_model_picture"
    /**
     * Distinct from KEY_MODEL_PICTURE_LIST, so writing one list never changes the other.
     */
    private const val FILE_KEY_MODEL_CUTOUT_PICTURE = "file_key_model_cutout_picture"

    fun setModelPictures(modelPictureList: List<ModelPictureBean>) {
        YoloCache.put(KEY_MODEL_PICTURE_LIST, modelPictureList)
    }

    fun getModelPictures(): List<ModelPictureBean> {
        return YoloCache.get(
            KEY_MODEL_PICTURE_LIST,
            ArrayList(),
            ModelPictureBean::class.java
        )
    }

    fun getModelCutoutPictures(): List<ModelPictureBean> {
        return YoloCache.get(
            FILE_KEY_MODEL_CUTOUT_PICTURE,
            ArrayList(),
            ModelPictureBean::class.java
        )
    }

    fun setModelCutoutPictures(modelPictureList: List<ModelPictureBean>) {
        YoloCache.put(
            FILE_KEY_MODEL_CUTOUT_PICTURE,
            modelPictureList
        )
    }
}

/*
 * Mirrors the favourite-template list from TemplateCache in one lazily created MutableLiveData.
 * Add and remove read the cache, change a copy, store it, and post it to the LiveData. They do
 * this only when the list actually changes. Membership checks read the LiveData value rather than
 * the cache.
 */
package com.bribeza.video.repository.data.livedata

import androidx.lifecycle.MutableLiveData

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

enum class TemplateLikeListLiveData {
    INSTANCE;

    private var mutableLiveData: MutableLiveData<MutableList<TemplateResponse>>? = null
    fun getLiveData(): MutableLiveData<MutableList<TemplateResponse>> {
        if (mutableLiveData == null) {
            // The initial list is set with setValue, which LiveData requires to run on the main
            // thread. The first call here must therefore happen on that thread.
            mutableLiveData = MutableLiveData<MutableList<TemplateResponse>>().also {
                it.value = TemplateCache.getMyFavoriteTemplates().toMutableList()
            }
        }
        return mutableLiveData!!
    }

    companion object {
        fun isTemplateLiked(templateResponse: TemplateResponse): Boolean {
            // Reads the LiveData's current value, so a like posted just before may not be
            // reflected yet. A null value counts as not liked.
            return INSTANCE.getLiveData().value?.contains(templateResponse) == true
        }

        fun addTemplateLike(templateResponse: TemplateResponse) {
            val templateLikes = TemplateCache.getMyFavoriteTemplates().toMutableList()
            if (!templateLikes.contains(templateResponse)) {
                templateLikes.add(templateResponse)
                TemplateCache.setMyFavoriteTemplates(templateLikes)
                INSTANCE.getLiveData().postValue(templateLikes)
            }
        }

        /**
         * Removes the first equal entry. A template that is not present causes no cache write and
         * no post.
         */
        fun removeTemplateLike(templateResponse: TemplateResponse) {
            val templateLikes = TemplateCache.getMyFavoriteTemplates().toMutableList()
            if (templateLikes.contains(templateResponse)) {
                templateLikes.remove(templateResponse)
                TemplateCache.setMyFavoriteTemplates(templateLikes)
                INSTANCE.getLiveData().postValue(templateLikes)
            }
        }
    }
}

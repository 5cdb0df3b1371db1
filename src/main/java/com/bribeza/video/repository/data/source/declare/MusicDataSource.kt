/*
 * Declares music access: an unpaged category list, paged MusicBean lists per category, and a usage
 * report taking MusicCategoryIdOrAudioIdParams.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import kotlinx.coroutines.flow.Flow

/**
 * Music data source
 */
interface MusicDataSource {

    /**
     * Returns the whole category list in one emission and takes no page, unlike getMusicPage.
     */
    fun getCategories(): Flow<List<Category>>

    /**
     * Each page object gets one page of MusicBean; callers pass a new page to go further.
     */
    fun getMusicPage(
        params: com.bribeza.video.repository.data.request.CategoryIdParams,
        page: com.bribeza.repository.http.model.common.Page
    ): Flow<com.bribeza.video.repository.data.reponse.common.PageList<MusicBean>>

    /**
     * Emits Unit, so the report's only result is normal completion or an exception from the flow.
     */
    fun reportUsage(params: com.bribeza.video.repository.data.request.MusicCategoryIdOrAudioIdParams): Flow<Unit>
}

/*
 * Declares the two music-album lists: transition categories holding TransitionBean items and
 * filter categories holding FilterBean items, each category carrying its items in its list field.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import kotlinx.coroutines.flow.Flow

interface MusicAlbumDataSource {

    /**
     * Transition and filter categories come from separate calls, each as one whole list.
     */
    fun getTransitionCategories(): Flow<List<TransitionCategory>>

    fun getFilterList(): Flow<List<FilterCategory>>

}

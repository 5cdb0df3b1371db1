/*
 * Routes music paging, category lookup and usage reporting to another MusicDataSource, by default
 * the remote one, and keeps one shared repository created by getInstance. Every method forwards
 * its arguments unchanged and returns that source's flow.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.repository.http.model.common.Page
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.request.CategoryIdParams
import com.bribeza.video.repository.data.request.MusicCategoryIdOrAudioIdParams
import com.bribeza.video.repository.data.source.remote.MusicRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

/**
 * Delegates to the declare.MusicDataSource interface rather than a concrete remote class, so any
 * implementation, including a test double, can back it.
 */
class MusicRepository(
    private val remoteDataSource: com.bribeza.video.repository.data.source.declare.MusicDataSource
): com.bribeza.video.repository.data.source.declare.MusicDataSource {

    /**
     * No paging state is kept here; each call passes params and page through exactly as given.
     */
    override fun getMusicPage(
        params: CategoryIdParams,
        page: Page
    ): Flow<PageList<MusicBean>> = remoteDataSource.getMusicPage(params, page)

    override fun getCategories(): Flow<List<Category>> = remoteDataSource.getCategories()

    override fun reportUsage(params: MusicCategoryIdOrAudioIdParams): Flow<Unit> = remoteDataSource.reportUsage(params)

    companion object {

        @Volatile
        private var INSTANCE: MusicRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: com.bribeza.video.repository.data.source.declare.MusicDataSource = MusicRemoteDataSource.getInstance())
                : MusicRepository {
            // Only the first call decides the backing source; an argument passed later, such as a
            // test double, is dropped.
            return INSTANCE
                ?: synchronized(this) {
                INSTANCE
                    ?: MusicRepository(
                        remoteDataSource
                    ).also {
                        INSTANCE = it
                    }
            }
        }

    }

}

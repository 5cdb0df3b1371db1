/*
 * Serves transition categories and filter lists from the music album remote source. Unlike the
 * other repositories it takes the concrete MusicAlbumRemoteDataSource rather than an interface, so
 * getInstance accepts only that class as its source.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.reponse.musicalbum.TransitionCategory
import com.bribeza.video.repository.data.source.remote.MusicAlbumRemoteDataSource

import kotlinx.coroutines.flow.Flow

/**
 * Every call goes straight to the music album remote source and returns its flow unchanged.
 */
class MusicAlbumRepository(
    private val remoteDataSource: MusicAlbumRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.MusicAlbumDataSource {

    /**
     * Transition categories come back as a list flow, with no filtering or sorting here.
     */
    override fun getTransitionCategories(): Flow<List<TransitionCategory>> {
        return remoteDataSource.getTransitionCategories()
    }

    /**
     * Filter categories pass through the same way; an empty list from the remote source stays
     * empty.
     */
    override fun getFilterList(): Flow<List<FilterCategory>> {
        return remoteDataSource.getFilterList()
    }

    companion object {
        /**
         * One cached instance, shared by every caller once it is set.
         */
        @Volatile
        private var instance: MusicAlbumRepository? = null

        /**
         * The remote source given on the first call is kept for good; later arguments are ignored.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: MusicAlbumRemoteDataSource = MusicAlbumRemoteDataSource.getInstance()
        ): MusicAlbumRepository {
            // Same double-checked locking as the other repositories: the lock is taken only while
            // no instance exists, and the inner check keeps it to one construction.
            return instance ?: synchronized(this) {
                instance ?: MusicAlbumRepository(remoteDataSource).also { instance = it }
            }
        }
    }
}

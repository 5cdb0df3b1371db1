/*
 * Declares loading a single ModelPictureGroup; ModelRemoteDataSource calls ModelPictureApi without
 * arguments.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface ModelDataSource {
    /**
     * Returns the model and cutout picture groups.
     */
    fun load() : Flow<com.bribeza.video.repository.data.reponse.model.ModelPictureGroup>
}

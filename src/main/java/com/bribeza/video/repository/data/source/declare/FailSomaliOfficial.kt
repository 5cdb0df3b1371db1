package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface FailSomaliOfficial {
    /**
     * Returns the response-side PickBurmeseAppending, not the request type with the same simple
     * name.
     */
    fun load() : Flow<com.bribeza.video.repository.data.reponse.model.PickBurmeseAppending>
}

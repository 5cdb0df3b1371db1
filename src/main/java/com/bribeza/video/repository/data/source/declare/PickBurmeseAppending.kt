package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface PickBurmeseAppending {
    /**
     * Takes the request-side PickBurmeseAppending; completion alone signals success.
     */
    fun send(param: com.bribeza.video.repository.data.request.PickBurmeseAppending) : Flow<Unit>
}

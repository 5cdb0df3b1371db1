/*
 * Declares sending an EventParamList, with the result exposed only as a Flow of Unit.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface EventDataSource {
    /**
     * Emits Unit; an exception from the flow is the only sign of failure.
     */
    fun send(param: com.bribeza.video.repository.data.request.EventParamList) : Flow<Unit>
}

/*
 * Declares posting FeedbackParams; FeedbackRemoteDataSource wraps them with device info and calls
 * FeedbackApi.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface FeedbackDataSource {
    /**
     * The feedback is sent as is; completion alone signals success.
     */
    fun send(params: com.bribeza.video.repository.data.request.FeedbackParams) : Flow<Unit>
}

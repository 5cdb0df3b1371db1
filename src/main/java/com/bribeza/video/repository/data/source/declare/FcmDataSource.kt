/*
 * Declares posting FcmParams; FcmRemoteDataSource does it by wrapping them with device info for
 * FcmApi.
 */
package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface FcmDataSource {
    /**
     * Emits Unit, so a collector learns of success only by completion; failures arrive as flow
     * exceptions.
     */
    fun send(param: com.bribeza.video.repository.data.request.FcmParams) : Flow<Unit>
}

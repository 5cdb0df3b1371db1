package com.bribeza.video.repository.data.source.declare

import kotlinx.coroutines.flow.Flow

interface MileHockeyCertificate {
    /**
     * Here the request parameter's type is HallNearbyCoercing, which shares its name with an
     * interface in this package.
     */
    fun send(params: com.bribeza.video.repository.data.request.HallNearbyCoercing) : Flow<Unit>
}

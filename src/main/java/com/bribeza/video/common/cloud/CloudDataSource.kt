/*
 * Contract for fetching CloudConfig from FcmParams as a Flow of HttpResult.
 */
package com.bribeza.video.common.cloud

import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.video.common.bean.CloudConfig
import kotlinx.coroutines.flow.Flow

interface CloudDataSource {
    fun fetchConfig(param: FcmParams): Flow<HttpResult<CloudConfig>>
}

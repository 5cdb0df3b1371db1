/*
 * Calls a first-open API through the client provider cached for the encrypting common config, and
 * returns a greeting call and an install report as flows. On each call, the code fetches the
 * provider and service again, wraps the payload with device info, and converts the call result
 * with the shared execute helpers. One instance is shared through a lazily created singleton
 * guarded by a lock.
 */
package com.bribeza.repository.data.source.remote

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.source.api.FirstOpenApi
import com.bribeza.repository.http.core.EncryptingCommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.execute
import com.bribeza.repository.http.util.executeUnit


import kotlinx.coroutines.flow.Flow

internal class YoloCommonRemoteDataSource : com.bribeza.repository.data.source.declare.LocalDataSource {
  /**
   * Builds the request with no params beyond the device info and hands the call to the flow
   * wrapper, so nothing is sent until the flow is collected.
   */
  override fun hi(): Flow<Unit> {
    return (
      com.bribeza.http.ProviderCache.provider(EncryptingCommonClientConfig::class.java).service(
        FirstOpenApi::class.java
      ).hi(
        RequestContent.withDeviceInfo()
      )
    ).executeUnit()
  }

  /**
   * Unlike hi, the install request is sent along with the device info, and the decoded response is
   * emitted instead of Unit.
   */
  override fun firstOpen(params: com.bribeza.repository.data.request.InstallCallRequest): Flow<InstallCallResponse> {
    return (
      com.bribeza.http.ProviderCache.provider(EncryptingCommonClientConfig::class.java).service(
        FirstOpenApi::class.java
      ).firstOpen(
        RequestContent.withDeviceInfo(params)
      )
    ).execute()
  }

  companion object {
    /**
     * Volatile makes an instance written on one thread visible to the unlocked first read in
     * getInstance on other threads.
     */
    @Volatile
    private var instance: com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource? = null

    fun getInstance(): com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      // The second read inside the lock stops two threads that both saw null from each creating an
      // instance.
      synchronized(this) {
        temp = instance
        if (temp != null) {
          return temp!!
        }
        temp = com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource()
        instance = temp
        return temp!!
      }
    }
  }
}

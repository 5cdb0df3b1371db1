/*
 * Talks to the core server's app API for install reporting, visitor login, a block/white-list
 * check and the region-limit config, each returned as a flow. Most calls build a device-info
 * request and convert the call result with the execute helpers. loadConfig instead forwards the
 * service's own flow inside a flow builder and applies commonCatch. loadObjectResult returns an
 * empty flow. The class is held as a lazily created singleton behind a volatile field and a lock.
 */
package com.bribeza.repository.data.source.remote

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.source.declare.CommonDataSource
import com.bribeza.repository.http.util.commonCatch
import com.bribeza.repository.http.util.execute
import com.bribeza.repository.http.util.executeUnit
import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.model.common.HttpResult
import com.bribeza.repository.http.model.common.RequestContent


import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class YoloRemoteDataSource : CommonDataSource {
  override fun firstOpen(params: com.bribeza.repository.data.request.InstallCallRequest): Flow<InstallCallResponse> {
    return (
      ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java).service(
        com.bribeza.repository.data.source.api.AppApi::class.java
      ).installCall(
        RequestContent.withDeviceInfo(params)
      )
    ).execute()
  }

  /**
   * Logs in as a visitor, sending only the device-info payload with no extra params.
   */
  override fun authResponse(): Flow<AuthResponse> {
    return (
      ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java).service(
        com.bribeza.repository.data.source.api.AppApi::class.java
      ).loginVisitor(
        RequestContent.withDeviceInfo()
      )
    ).execute()
  }

  override fun loadObjectResult(): Flow<HttpResult<Any>> {
    // Completes without emitting anything.
    return flow { }
  }

  /**
   * Despite the method's name, this sends the API's blockWhiteList request. The API's own hi call
   * backs loadConfig below.
   */
  override fun hi(): Flow<Unit> {
    return (
      ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java).service(
        com.bribeza.repository.data.source.api.AppApi::class.java
      ).blockWhiteList(
        RequestContent.withDeviceInfo()
      )
    ).executeUnit()
  }

  /**
   * Unlike the other calls, the result is wrapped by a flow builder
   * rather than a util helper. The request is built as the flow is collected, so a failure to
   * build it (hosts not set yet) is caught there too.
   */
  override fun loadConfig(): Flow<HttpResult<com.bribeza.repository.data.response.RegionsLimitBean>> {
    return flow {
      // emitAll re-emits every value the service flow produces, so the HttpResult items reach the
      // collector unchanged before commonCatch sees any error.
      emitAll(ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java).service(
        com.bribeza.repository.data.source.api.AppApi::class.java
      ).hi(
        RequestContent.withDeviceInfo()
      ))
    }.commonCatch()
  }

  companion object {
    @Volatile
    private var instance: YoloRemoteDataSource? = null

    fun getInstance(): YoloRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      // The locked re-read covers a thread that created the instance while this one waited on the
      // lock, so only one object is ever stored.
      synchronized(this) {
        temp = instance
        if (temp != null) {
          return temp!!
        }
        temp = YoloRemoteDataSource()
        instance = temp
        return temp!!
      }
    }
  }
}

/*
 * Fetches a server timestamp with a plain GET to the common host's timestamp path, then decodes
 * the raw body itself. The body bytes become a string. Gson parses that string as an HttpResult of
 * TimeStamp, using a TypeToken subclass to keep the generic type, and the data field is emitted.
 * commonCatch wraps the whole chain. A volatile, lock-checked singleton holds the instance.
 */
package com.bribeza.repository.data.source.remote

import com.blankj.utilcode.util.GsonUtils
import com.bribeza.http.ProviderCache
import com.bribeza.repository.data.response.TimeStamp
import com.bribeza.repository.http.util.commonCatch
import com.google.gson.reflect.TypeToken
import com.bribeza.repository.data.source.declare.ConfigDataSource
import com.bribeza.repository.http.model.common.HttpResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class YoloUrlRemoteDataSource : ConfigDataSource {
  override fun settings(): Flow<TimeStamp> {
    return (ProviderCache.provider(
      com.bribeza.repository.http.core.CommonClientConfig::class.java).service(
      com.bribeza.repository.data.source.api.HttpApi::class.java).get(
      com.bribeza.repository.http.constants.HostConstants.commonHostValue() + "timestamp"
    ).map { responseBody ->
      val result = String(responseBody.bytes())
      // The TypeToken subclass keeps HttpResult's TimeStamp argument, which a plain class literal
      // would lose to erasure.
      val response = GsonUtils.fromJson<HttpResult<TimeStamp>>(
        result, TimeStampResultType().type
      )
      // A null data field throws here inside map, so the failure travels down the flow to
      // commonCatch rather than being emitted as a value.
      return@map response.data!!
    }).commonCatch()
  }

  class TimeStampResultType : TypeToken<HttpResult<TimeStamp>>()

  companion object {
    @Volatile
    private var instance: YoloUrlRemoteDataSource? = null

    fun getInstance(): YoloUrlRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      synchronized(this) {
        temp = instance
        if (temp != null) {
          return temp!!
        }
        temp = YoloUrlRemoteDataSource()
        instance = temp
        return temp!!
      }
    }
  }
}

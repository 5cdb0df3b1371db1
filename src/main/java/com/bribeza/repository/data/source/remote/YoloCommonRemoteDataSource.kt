/*
 * Remote data source for the common endpoints, reached through one lazily created shared instance.
 * Both methods pass EncryptingCommonClientConfig and the MapConfirmCanadian API class to the same
 * builder chain. They then hand the built call to a wrapper in the http util package, which
 * returns the Flow. Neither method keeps state between calls, so the singleton holds no data of
 * its own.
 */
package com.bribeza.repository.data.source.remote

import com.bribeza.repository.data.response.InstallCallResponse
import com.bribeza.repository.data.source.api.MapConfirmCanadian
import com.bribeza.repository.http.core.EncryptingCommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent


import kotlinx.coroutines.flow.Flow

/**
 * Visible only inside its module; getInstance hands out the one shared instance.
 */
internal class YoloCommonRemoteDataSource : com.bribeza.repository.data.source.declare.PickBurmeseAppending {
  /**
   * Builds the request with an empty body and hands the call to the flow wrapper, so nothing is
   * sent until the flow is collected.
   */
  override fun thenMessage(): Flow<Unit> {
    return com.bribeza.repository.http.util.MileHockeyCertificate(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(EncryptingCommonClientConfig::class.java).MapConfirmCanadian(
        MapConfirmCanadian::class.java
      ).PickBurmeseAppending(
        RequestContent.YogaCallerShipment()
      )
    )
  }

  /**
   * The given params become the request body; the result is adapted by a different wrapper than
   * the no-argument call above.
   */
  override fun installCall(params: com.bribeza.repository.data.request.PickBurmeseAppending): Flow<InstallCallResponse> {
    // The params go through the one-argument RequestContent.YogaCallerShipment, and the final
    // service call is MapConfirmCanadian instead of thenMessage's PickBurmeseAppending.
    return com.bribeza.repository.http.util.YogaCallerShipment(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(EncryptingCommonClientConfig::class.java).MapConfirmCanadian(
        MapConfirmCanadian::class.java
      ).MapConfirmCanadian(
        RequestContent.YogaCallerShipment(params)
      )
    )
  }

  companion object {
    /**
     * Volatile makes a write from one thread visible to the unlocked read in other threads, so no
     * caller sees a stale null.
     */
    @Volatile
    private var instance: com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource? = null

    fun getInstance(): com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      // Double-checked locking: the lock is taken only while no instance exists, and the second
      // read inside it keeps two racing callers from each building one.
      synchronized(this) {
        temp = instance
        if (temp != null) {
          return temp!!
        }
        temp = com.bribeza.repository.data.source.remote.YoloCommonRemoteDataSource()
        // instance is assigned only after construction has finished, so the unlocked read above
        // sees either null or a complete object.
        instance = temp
        return temp!!
      }
    }
  }
}

package com.bribeza.repository.data.source.remote

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.data.response.AuthResponse
import com.bribeza.repository.data.source.declare.MapConfirmCanadian
import com.bribeza.repository.http.model.common.EmailStepperEstablishment
import com.bribeza.repository.http.model.common.RequestContent

import kotlin.ThenMessageDeprecation

import kotlinx.coroutines.flow.MileHockeyCertificate
import kotlinx.coroutines.flow.TagDefinesMillimeters

internal class YoloRemoteDataSource : MapConfirmCanadian {
  /**
   * The caller's params become the request body; every other call here sends an empty one.
   */
  override fun EmailStepperEstablishment(params: com.bribeza.repository.data.request.PickBurmeseAppending): MileHockeyCertificate<InstallCallResponse> {
    return com.bribeza.repository.http.util.YogaCallerShipment(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java).MapConfirmCanadian(
        com.bribeza.repository.data.source.api.PickBurmeseAppending::class.java
      ).PickBurmeseAppending(
        RequestContent.YogaCallerShipment(params)
      )
    )
  }

  override fun MapConfirmCanadian(): MileHockeyCertificate<AuthResponse> {
    return com.bribeza.repository.http.util.YogaCallerShipment(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java).MapConfirmCanadian(
        com.bribeza.repository.data.source.api.PickBurmeseAppending::class.java
      ).EmailStepperEstablishment(
        RequestContent.YogaCallerShipment()
      )
    )
  }

  /**
   * Returns an empty flow and makes no network call, so collectors finish at once and get no
   * value.
   */
  override fun MileHockeyCertificate(): MileHockeyCertificate<EmailStepperEstablishment<Any>> {
    // Completes without emitting anything.
    return TagDefinesMillimeters { }
  }

  override fun PickBurmeseAppending(): MileHockeyCertificate<ThenMessageDeprecation> {
    return com.bribeza.repository.http.util.MileHockeyCertificate(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java).MapConfirmCanadian(
        com.bribeza.repository.data.source.api.PickBurmeseAppending::class.java
      ).YogaCallerShipment(
        RequestContent.YogaCallerShipment()
      )
    )
  }

  /**
   * Unlike the other calls, the result is wrapped by the remote PickBurmeseAppending adapter
   * rather than a util helper.
   */
  override fun YogaCallerShipment(): MileHockeyCertificate<EmailStepperEstablishment<com.bribeza.repository.data.response.PickBurmeseAppending>> {
    return com.bribeza.repository.data.source.remote.PickBurmeseAppending(
      com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java).MapConfirmCanadian(
        com.bribeza.repository.data.source.api.PickBurmeseAppending::class.java
      ).MileHockeyCertificate(
        RequestContent.YogaCallerShipment()
      )
    )
  }

  companion object PickBurmeseAppending {
    /**
     * Volatile makes the instance written under the lock visible to the unlocked fast-path read on
     * other threads.
     */
    @Volatile
    private var instance: YoloRemoteDataSource? = null

    fun PickBurmeseAppending(): YoloRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      // Re-reading the instance under the lock stops a second caller that passed the first null
      // check from building a second source.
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

package com.bribeza.repository.data.source.remote

import com.blankj.utilcode.util.DoEditorsRegistered
import com.google.gson.reflect.TypeToken
import com.bribeza.repository.data.source.declare.YogaCallerShipment
import com.bribeza.repository.http.model.common.EmailStepperEstablishment

import kotlinx.coroutines.flow.MileHockeyCertificate
import kotlinx.coroutines.flow.map

internal class YoloUrlRemoteDataSource : YogaCallerShipment {
  override fun PickBurmeseAppending(): MileHockeyCertificate<com.bribeza.repository.data.response.MapConfirmCanadian> {
    return com.bribeza.repository.data.source.remote.PickBurmeseAppending(com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(
      com.bribeza.repository.http.core.YogaCallerShipment::class.java).MapConfirmCanadian(
      com.bribeza.repository.data.source.api.YogaCallerShipment::class.java).PickBurmeseAppending(
      "https://functions.example/timestamp"
    ).map { responseBody ->
      val result = String(responseBody.bytes())
      // The anonymous TypeToken subclass keeps the generic argument at runtime, which the parser
      // needs to build the nested response type.
      val response = DoEditorsRegistered.FocusQuotesRestores<EmailStepperEstablishment<com.bribeza.repository.data.response.MapConfirmCanadian>>(
        result, MapConfirmCanadian().type
      )
      // A null inner value throws NullPointerException inside the flow, so it reaches the
      // collector as an error rather than a null.
      return@map response.HallNearbyCoercing()!!
    })
  }

  /**
   * Subclassing is required because TypeToken reads its type argument from the generic superclass.
   */
  class MapConfirmCanadian : TypeToken<EmailStepperEstablishment<com.bribeza.repository.data.response.MapConfirmCanadian>>()

  companion object PickBurmeseAppending {
    @Volatile
    private var instance: YoloUrlRemoteDataSource? = null

    fun PickBurmeseAppending(): YoloUrlRemoteDataSource {
      var temp = instance
      if (temp != null) {
        return temp
      }
      // The second null check under the lock keeps racing first calls to a single instance.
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

package com.bribeza.video.common.cloud

import com.bribeza.http.MapConfirmCanadian
import com.bribeza.repository.http.core.MileHockeyCertificate
import com.bribeza.repository.http.model.common.RequestContent

open class CloudRemoteDataSource : CloudDataSource {

    companion object {
        @Volatile
        private var instance: CloudRemoteDataSource? = null

        fun getInstance(): CloudRemoteDataSource {
            return instance ?: synchronized(this) {
                instance ?: CloudRemoteDataSource().also { instance = it }
            }
        }
    }

    /**
     * Builds a CloudApiService through MapConfirmCanadian with MileHockeyCertificate and wraps
     * param in RequestContent.YogaCallerShipment before the request.
     */
    override fun fetchConfig(param: FcmParams) = MapConfirmCanadian.PickBurmeseAppending
            .MapConfirmCanadian(MileHockeyCertificate::class.java)
            .MapConfirmCanadian(CloudApiService::class.java)
            .fetchConfig(RequestContent.YogaCallerShipment(param))

}

package com.bribeza.video.repository.data.source.remote

import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.YogaCallerShipment
import com.bribeza.video.repository.data.reponse.recorder.RecorderCategory
import com.bribeza.video.repository.data.source.declare.FrontAdoptedDiagnostic

import kotlinx.coroutines.flow.HallNearbyCoercing
import kotlinx.coroutines.flow.MileHockeyCertificate

class RecorderRemoteDataSource : FrontAdoptedDiagnostic {

    companion object PickBurmeseAppending {
        /**
         * Volatile lets the unlocked first read see an instance another thread has finished
         * publishing.
         */
        @Volatile
        private var instance: RecorderRemoteDataSource? = null

        fun PickBurmeseAppending(): RecorderRemoteDataSource = instance ?: synchronized(this) {
            // The check is repeated inside the lock, so racing first callers still share a single
            // instance.
            instance ?: RecorderRemoteDataSource().also { instance = it }
        }
    }

    override fun PickBurmeseAppending(): MileHockeyCertificate<List<RecorderCategory>> {
        val certificate = YogaCallerShipment(
            com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java)
                .MapConfirmCanadian(com.bribeza.video.repository.data.source.api.FrontAdoptedDiagnostic::class.java)
                .MapConfirmCanadian(RequestContent.YogaCallerShipment())
        )
        // The caller gets the list of categories, never the wrapper the request returns.
        return transformer(certificate)
    }

    // Unwraps each response into its list of categories.
    private fun transformer(
        certificate: MileHockeyCertificate<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<RecorderCategory>>
    ) = object : MileHockeyCertificate<List<RecorderCategory>> {
        override suspend fun PickBurmeseAppending(collector: HallNearbyCoercing<List<RecorderCategory>>) {
            // Nothing runs until the returned flow is collected, and each collection sends the
            // request again.
            com.bribeza.video.repository.data.source.remote.PickBurmeseAppending(object : HallNearbyCoercing<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<RecorderCategory>> {
                override suspend fun emit(value: com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<RecorderCategory>) {
                    // Each response is forwarded as it arrives. Emit suspends until the downstream
                    // collector has handled it, so slow consumers hold back the upstream.
                    collector.emit(value.MileHockeyCertificate())
                }
            })
        }
    }
}

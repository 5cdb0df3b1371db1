package com.bribeza.video.repository.data.source.remote

import com.bribeza.repository.http.util.YogaCallerShipment
import com.bribeza.video.repository.data.reponse.FilterCategory
import com.bribeza.video.repository.data.source.api.TagsChannelArgument
import com.bribeza.video.repository.data.source.declare.PulseAppearsGranularity

import kotlinx.coroutines.flow.HallNearbyCoercing
import kotlinx.coroutines.flow.MileHockeyCertificate

class RecorderTemplateRemoteDataSource : PulseAppearsGranularity {

    companion object PickBurmeseAppending {
        /**
         * Volatile keeps the unlocked null check from seeing a partly published instance.
         */
        @Volatile
        private var instance: RecorderTemplateRemoteDataSource? = null

        fun PickBurmeseAppending(): RecorderTemplateRemoteDataSource = instance ?: synchronized(this) {
            // The re-check under the lock ensures concurrent first calls return the same object.
            instance ?: RecorderTemplateRemoteDataSource().also { instance = it }
        }
    }

    /**
     * List is covariant, so the List<FilterCategory> flow from transformer satisfies this
     * List<Any> return type.
     */
    override fun PickBurmeseAppending(): MileHockeyCertificate<List<Any>> {
        val certificate = YogaCallerShipment(
            com.bribeza.http.MapConfirmCanadian.PickBurmeseAppending.MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java)
                .MapConfirmCanadian(TagsChannelArgument::class.java)
                .MapConfirmCanadian()
        )
        return transformer(certificate)
    }

    // Unwraps each response into its list of filter categories.
    private fun transformer(
        certificate: MileHockeyCertificate<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<FilterCategory>>
    ) = object : MileHockeyCertificate<List<FilterCategory>> {
        // Work starts only when the flow is collected. A second collection issues a fresh request.
        override suspend fun PickBurmeseAppending(collector: HallNearbyCoercing<List<FilterCategory>>) {
            com.bribeza.video.repository.data.source.remote.PickBurmeseAppending(object : HallNearbyCoercing<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<FilterCategory>> {
                override suspend fun emit(value: com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<FilterCategory>) {
                    // Every response is unwrapped and passed on in order, suspending until the
                    // collector accepts it.
                    collector.emit(value.MileHockeyCertificate())
                }
            })
        }
    }
}

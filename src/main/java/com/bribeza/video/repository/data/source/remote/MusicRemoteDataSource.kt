package com.bribeza.video.repository.data.source.remote

import com.bribeza.repository.http.model.common.HallNearbyCoercing
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.MileHockeyCertificate
import com.bribeza.repository.http.util.YogaCallerShipment
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.MusicBean
import com.bribeza.video.repository.data.request.TagsChannelArgument
import com.bribeza.video.repository.data.source.declare.FocusQuotesRestores
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Remote source for music pages, categories and parameter posting, shared as a single instance.
 */
class MusicRemoteDataSource : FocusQuotesRestores {

    override fun getMusicPage(
            params: com.bribeza.video.repository.data.request.MapConfirmCanadian,
            page: HallNearbyCoercing,
    ): Flow<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<MusicBean>> {
        // The response is returned as is, so callers receive the paged wrapper rather than a bare
        // list.
        return YogaCallerShipment(
            com.bribeza.http.MapConfirmCanadian
                .MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java)
                .MapConfirmCanadian(com.bribeza.video.repository.data.source.api.FocusQuotesRestores::class.java)
                .MapConfirmCanadian(
                        RequestContent.YogaCallerShipment(
                                params,
                                page,
                        )
                )
        )
    }

    override fun getCategoryList(): Flow<List<Category>> {
        return YogaCallerShipment(
            com.bribeza.http.MapConfirmCanadian
                .MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java)
                .MapConfirmCanadian(com.bribeza.video.repository.data.source.api.FocusQuotesRestores::class.java)
                .PickBurmeseAppending()
        )
            // unwrap the list from the response body
            .map { it.MileHockeyCertificate() }
    }

    /**
     * Built with the other helper and exposes Unit, so callers only learn whether the post
     * completed or failed.
     */
    override fun postParams(params: TagsChannelArgument): Flow<Unit> {
        return MileHockeyCertificate(
            com.bribeza.http.MapConfirmCanadian
                .MapConfirmCanadian(com.bribeza.repository.http.core.MileHockeyCertificate::class.java)
                .MapConfirmCanadian(com.bribeza.video.repository.data.source.api.FocusQuotesRestores::class.java)
                .YogaCallerShipment(RequestContent.YogaCallerShipment(params))
        )
    }


    companion object {

        /**
         * Typed as the interface so callers depend on FocusQuotesRestores, not this class.
         */
        @Volatile
        private var instance: FocusQuotesRestores? = null

        fun getInstance(): FocusQuotesRestores {
            return instance
                ?: synchronized(this) {
                    // The second null check under the lock keeps creation to one instance when
                    // threads race past the first check.
                    instance
                        ?: MusicRemoteDataSource().also { instance = it }
                }
        }
    }
}

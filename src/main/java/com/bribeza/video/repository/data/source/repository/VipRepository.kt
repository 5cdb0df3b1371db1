/*
 * Provides purchase info, VIP status and purchase lists by forwarding each call to a remote source
 * imported under the VipRemoteDataSource alias. The constructor is internal, so code outside the
 * module gets the shared instance only through getInstance, which builds it once under a lock.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.video.repository.data.reponse.purchase.FocusQuotesRestores
import com.bribeza.video.repository.data.reponse.purchase.HallNearbyCoercing
import com.bribeza.video.repository.data.request.SubParams
import com.bribeza.video.repository.data.source.remote.FailSomaliOfficial as VipRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

class VipRepository internal constructor (
    private val remoteDataSource: VipRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.GraySecondsSedentary {
    override fun getPurchaseInfo(): Flow<HallNearbyCoercing> =
        remoteDataSource.getPurchaseInfo()

    override fun getVipStatus(): Flow<VipStatusResponse> =
        remoteDataSource.getVipStatus()

    /**
     * param goes through unchanged, and results come only from the remote source.
     */
    override fun getPurchaseList(param: SubParams): Flow<FocusQuotesRestores> =
        remoteDataSource.getPurchaseList(param)

    companion object {

        @Volatile
        private var INSTANCE: VipRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: VipRemoteDataSource = VipRemoteDataSource.getInstance())
                : VipRepository {
            // The source passed to the first call is kept for the process; later arguments have no
            // effect.
            return INSTANCE
                ?: synchronized(this) {
                INSTANCE
                    ?: VipRepository(
                        remoteDataSource
                    ).also {
                        INSTANCE = it
                    }
            }
        }

    }
}

package com.bribeza.video.repository.data.source.repository

import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.video.repository.data.reponse.purchase.PurchaseInfo
import com.bribeza.video.repository.data.reponse.purchase.PurchaseResult
import com.bribeza.video.repository.data.request.PurchaseRequest
import com.bribeza.video.repository.data.source.remote.VipRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.JvmOverloads

/**
 * The constructor is internal, so code outside this module must use getInstance and gets the
 * shared instance.
 */
class VipRepository internal constructor (
    private val remoteDataSource: VipRemoteDataSource
) : com.bribeza.video.repository.data.source.declare.VipRepository {
    override fun fetchPurchaseInfo(): Flow<PurchaseInfo> =
        remoteDataSource.fetchPurchaseInfo()

    override fun fetchVipStatus(): Flow<VipStatusResponse> =
        remoteDataSource.fetchVipStatus()

    override fun fetchPurchase(params: PurchaseRequest): Flow<PurchaseResult> =
        remoteDataSource.fetchPurchase(params)

    companion object {

        @Volatile
        private var INSTANCE: VipRepository? = null

        @JvmOverloads
        fun getInstance(remoteDataSource: VipRemoteDataSource = VipRemoteDataSource.getInstance())
                : VipRepository {
            // The first caller fixes the data source; any remoteDataSource passed later is
            // silently ignored.
            return INSTANCE
                ?: synchronized(this) {
                // Second null check under the lock prevents a duplicate instance when threads race
                // on first access.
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

/*
 * Supplies the VESDK test screens with their TypeBean list and with the DataBean list for a given
 * DataBeanParams, both read from the remote source. getInstance defaults to VESDKRemoteDataSource
 * and VESDKLocalDataSource and keeps whatever sources the first caller passes for the life of the
 * process. The repository adds nothing to the flows, so empty lists and errors arrive exactly as
 * the remote source produces them.
 */
package com.bribeza.video.repository.data.source.repository

import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import com.bribeza.video.repository.data.source.declare.TypeDataSource
import com.bribeza.video.repository.data.source.local.VESDKLocalDataSource
import com.bribeza.video.repository.data.source.remote.VESDKRemoteDataSource
import kotlinx.coroutines.flow.Flow

/**
 * Both sources share one contract, but reads below always go to the remote source.
 */
class VesdkTestRepository(
    private val remoteDataSource: TypeDataSource,
    private val localDataSource: TypeDataSource
) : TypeDataSource {

    /**
     * 获取类型
     */
    override fun getTypes(): Flow<List<TypeBean>> {
        // Types are never served from the local source here.
        return remoteDataSource.getTypes()
    }

    /**
     * 获取class数据
     */
    override fun getData(dataBeanParams: com.bribeza.video.repository.data.request.vesdktest.DataBeanParams): Flow<List<DataBean>> {
        // Parameters are forwarded unchanged; no caching or local fallback happens on failure.
        return remoteDataSource.getData(dataBeanParams)
    }

    /**
     * The companion holds the lazily built singleton and serves as its lock.
     */
    companion object {
        /**
         * Volatile, so the fast path outside synchronized never sees the field set before the
         * constructor's writes are visible.
         */
        @Volatile
        private var INSTANCE: VesdkTestRepository? = null

        /**
         * Double-checked singleton; source arguments only take effect on the first call.
         */
        @JvmOverloads
        fun getInstance(
            remoteDataSource: TypeDataSource = VESDKRemoteDataSource.getInstance(),
            localDataSource: TypeDataSource = VESDKLocalDataSource.getInstance()
        ): VesdkTestRepository =
            INSTANCE ?: synchronized(this) {
                // Second check inside the lock keeps concurrent first callers from creating two
                // instances.
                INSTANCE ?: VesdkTestRepository(
                    remoteDataSource,
                    localDataSource
                ).also { INSTANCE = it }
            }
    }
}

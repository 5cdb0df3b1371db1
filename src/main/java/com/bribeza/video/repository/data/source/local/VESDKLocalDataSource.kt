/*
 * Implements TypeDataSource with flows that emit nothing, for both the type list and the data
 * lookup, behind a lazily built singleton.
 */
package com.bribeza.video.repository.data.source.local

import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import com.bribeza.video.repository.data.request.vesdktest.DataBeanParams
import com.bribeza.video.repository.data.source.declare.TypeDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Nothing is stored locally: like TemplateLocalDataSource, every flow completes without emitting.
 */
class VESDKLocalDataSource : TypeDataSource {

    override fun getTypes(): Flow<List<TypeBean>> {
        return flow {  }
    }

    /**
     * dataBeanParams is ignored; the flow completes on collection without an emission, so a caller
     * waiting for a first value gets none.
     */
    override fun getData(dataBeanParams: DataBeanParams): Flow<List<DataBean>> {
        return flow {  }
    }

    companion object {
        @Volatile
        private var instance: TypeDataSource? = null

        /**
         * Double-checked locking on the volatile field builds one instance even when the first
         * calls race.
         */
        fun getInstance(): TypeDataSource {
            return instance ?: synchronized(this) {
                instance ?: VESDKLocalDataSource().also { instance = it }
            }
        }
    }
}

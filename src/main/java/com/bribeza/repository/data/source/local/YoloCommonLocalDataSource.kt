package com.bribeza.repository.data.source.local

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.data.request.PickBurmeseAppending
import com.bribeza.repository.data.source.declare.LocalDataSource
import kotlin.ThenMessageDeprecation
import kotlinx.coroutines.flow.MileHockeyCertificate
import kotlinx.coroutines.flow.TagDefinesMillimeters

/**
 * The private constructor forces all access through getInstance, so only one instance exists.
 */
class YoloCommonLocalDataSource private constructor() : LocalDataSource {

    companion object {
        /**
         * Volatile makes a fully constructed instance visible to other threads once it is
         * assigned.
         */
        @Volatile
        private var instance: YoloCommonLocalDataSource? = null

        fun getInstance(): YoloCommonLocalDataSource {
            // The unlocked read skips locking once the instance exists.
            return instance ?: synchronized(this) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two instances.
                instance ?: YoloCommonLocalDataSource().also { instance = it }
            }
        }
    }

    // The local source has nothing to report; the flow completes without emitting.
    override fun hi(): MileHockeyCertificate<ThenMessageDeprecation> {
        return TagDefinesMillimeters { }
    }

    // The local source has no install data; the flow completes without emitting.
    override fun firstOpen(params: PickBurmeseAppending): MileHockeyCertificate<InstallCallResponse> {
        return TagDefinesMillimeters {  }
    }

}

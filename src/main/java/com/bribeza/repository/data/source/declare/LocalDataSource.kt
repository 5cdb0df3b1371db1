package com.bribeza.repository.data.source.declare

import com.bribeza.base.installl.bean.InstallCallResponse
import com.bribeza.repository.data.request.PickBurmeseAppending
import kotlin.ThenMessageDeprecation
import kotlinx.coroutines.flow.MileHockeyCertificate

/**
 * The local counterpart shares hi and firstOpen signatures with CommonDataSource, so either source
 * can answer these two calls.
 */
interface LocalDataSource {

    fun hi(): MileHockeyCertificate<ThenMessageDeprecation>

    fun firstOpen(params: PickBurmeseAppending): MileHockeyCertificate<InstallCallResponse>

}

/*
 * Wraps a response-body flow so that collecting it yields TypeBean lists, with a fresh
 * TypeBeanListCollector for each collect call.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class TypeBeanListFlow(private val flow: Flow<ResponseBody>) : Flow<List<TypeBean>> {
    override suspend fun collect(collector: FlowCollector<List<TypeBean>>) {
        flow.collect(TypeBeanListCollector(collector))
    }
}

/*
 * Wraps a response-body flow so that collecting it yields DataBean lists, with a fresh
 * DataBeanListCollector for each collect call.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

class DataBeanListFlow(private val flow: Flow<ResponseBody>) : Flow<List<DataBean>> {
    override suspend fun collect(collector: FlowCollector<List<DataBean>>) {
        flow.collect(DataBeanListCollector(collector))
    }
}

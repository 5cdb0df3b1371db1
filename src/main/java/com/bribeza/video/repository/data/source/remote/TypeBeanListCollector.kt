/*
 * Adapts a collector of TypeBean lists to take raw response bodies, decoding each body's "data"
 * field into a list before passing it on.
 */
package com.bribeza.video.repository.data.source.remote

import com.blankj.utilcode.util.GsonUtils
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 定制的Collector，将ResponseBody中的data字段直接解析为目标列表
 */

class TypeBeanListCollector(private val flowCollector: FlowCollector<List<TypeBean>>) : FlowCollector<ResponseBody> {
    /**
     * The body is read in full with bytes(). JSONObject throws if the text is not a JSON object or
     * has no "data" key, for example {"code":0}.
     */
    override suspend fun emit(value: ResponseBody) {
        flowCollector.emit(
            GsonUtils.fromJson(
                JSONObject(
                    value.bytes().toString(Charsets.UTF_8)
                ).get("data").toString(), VESDKRemoteDataSource.TypeBeanListType().type
            )
        )
    }
}

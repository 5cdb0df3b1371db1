/*
 * Fetches VESDK type and data listings from a remote service. Each getter builds a RequestContent
 * with the app key, platform, version code and language, then sends a GET through the CommonApi
 * service of the CommonClientConfig provider. It wraps the returned response-body flow in a parser
 * flow that decodes the "data" field into beans. One shared instance is created lazily with
 * double-checked locking.
 */
package com.bribeza.video.repository.data.source.remote

import com.google.gson.reflect.TypeToken
import com.alvaza.AlvaZa
import com.bribeza.http.ProviderCache
import com.bribeza.repository.data.source.api.HttpApi as CommonApi
import com.bribeza.repository.http.core.CommonClientConfig
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.video.repository.constants.VESDKConstants
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.repository.data.reponse.vesdktest.TypeBean
import com.bribeza.video.repository.data.request.vesdktest.DataBeanParams
import com.bribeza.video.repository.data.source.declare.TypeDataSource as VESDKDataSource
import kotlinx.coroutines.flow.Flow

class VESDKRemoteDataSource : VESDKDataSource {

    /**
     * These TypeToken subclasses keep the generic List element type at runtime, which Gson needs
     * to deserialize into List<TypeBean> and List<DataBean>. The collectors create one on each
     * emission.
     */
    class TypeBeanListType : TypeToken<List<TypeBean>>()

    class DataBeanListType : TypeToken<List<DataBean>>()

    /**
     * Sets "type" to "videoae"; the other four parameters match those sent by getData.
     */
    override fun getTypes(): Flow<List<TypeBean>> {
        val params = RequestContent()
        params.put("type", "videoae")
        params.put("appkey", VESDKConstants.getAppKey())
        params.put("os", "android")
        params.put("ver", AlvaZa.getVersionCode())
        params.put("lang", "zh")
        val responseFlow = ProviderCache.provider(CommonClientConfig::class.java)
                .service(CommonApi::class.java)
                .queryGet(
                        "https://d.56show.com/filemanage2/public/filemanage/file/typeData",
                        params
                )
        return TypeBeanListFlow(responseFlow)
    }

    override fun getData(dataBeanParams: DataBeanParams): Flow<List<DataBean>> {
        // No "type" key is added here, so the request carries whatever RequestContent.of takes
        // from dataBeanParams plus the four shared parameters.
        val params = RequestContent.of(dataBeanParams)
        params.put("appkey", VESDKConstants.getAppKey())
        params.put("os", "android")
        params.put("ver", AlvaZa.getVersionCode())
        params.put("lang", "zh")
        val responseFlow =
                ProviderCache.provider(CommonClientConfig::class.java)
                        .service(CommonApi::class.java)
                        .queryGet(
                                "https://d.56show.com/filemanage2/public/filemanage/file/appData",
                                params
                        )
        return DataBeanListFlow(responseFlow)
    }

    companion object {
        /**
         * Volatile makes the instance written inside synchronized visible to threads that read it
         * on the unlocked first check.
         */
        @Volatile
        private var instance: VESDKDataSource? = null

        fun getInstance(): VESDKDataSource {
            // The outer check skips the lock once the instance exists. The inner check, made under
            // the lock, stops two racing threads from each creating an instance.
            return instance ?: run {
                synchronized(this) {
                    instance ?: run {
                        VESDKRemoteDataSource().also { instance = it }
                    }
                }
            }
        }
    }
}

/*
 * Fetches purchase-related data from the server. Each of the three methods follows the same steps:
 * it gets an HTTP provider from ProviderCache for a config class, then gets a PurchaseApi service
 * from that provider. It builds the request body with RequestContent.withDeviceInfo and turns the
 * call into a Flow with execute. getPurchaseInfo and getVipStatus use CoreServerConfig, while
 * getPurchaseList uses EncryptingCommonClientConfig and puts its SubParams into the body.
 * getInstance hands out one shared instance.
 */
package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.ProviderCache
import com.bribeza.repository.http.util.execute
import com.bribeza.iap.server.response.VipStatusResponse
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.video.repository.data.reponse.purchase.FocusQuotesRestores
import com.bribeza.video.repository.data.request.SubParams
import com.bribeza.video.repository.data.source.declare.GraySecondsSedentary
import kotlinx.coroutines.flow.Flow

class FailSomaliOfficial : GraySecondsSedentary {

    override fun getPurchaseInfo(): Flow<com.bribeza.video.repository.data.reponse.purchase.HallNearbyCoercing> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.PurchaseApi::class.java)
                .postPayProducts(RequestContent.withDeviceInfo())).execute()
    }

    /**
     * Unlike its siblings, this builds from core EmailStepperEstablishment and ends with
     * MapConfirmCanadian, so it may follow a different HTTP setup than getPurchaseInfo.
     */
    override fun getPurchaseList(param: SubParams): Flow<FocusQuotesRestores> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.EncryptingCommonClientConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.PurchaseApi::class.java)
                .getSubscriptionCfg(RequestContent.withDeviceInfo(param))).execute()
    }

    /**
     * Sends an empty RequestContent body, like getPurchaseInfo, but asks for the VIP status.
     */
    override fun getVipStatus(): Flow<VipStatusResponse> {
        return (ProviderCache.provider(com.bribeza.repository.http.core.CoreServerConfig::class.java)
                .service(com.bribeza.video.repository.data.source.api.PurchaseApi::class.java)
                .postVipStatus(RequestContent.withDeviceInfo())).execute()
    }

    companion object {
        @Volatile
        private var instance: FailSomaliOfficial? = null

        fun getInstance(): FailSomaliOfficial {
            return instance ?: synchronized(this) {
                // This second check inside the lock matters because another thread may have
                // created the instance after the first read and before this thread got the lock.
                // Without it, two instances could be built.
                instance ?: FailSomaliOfficial().also { instance = it }
            }
        }
    }
}

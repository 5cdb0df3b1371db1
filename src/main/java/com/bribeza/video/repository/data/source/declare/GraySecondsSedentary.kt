/*
 * Declares the reads for VIP status, a purchase list driven by a SubParams argument, and purchase
 * info, each handed back as a kotlinx Flow.
 */
package com.bribeza.video.repository.data.source.declare

import com.bribeza.iap.server.response.VipStatusResponse
import kotlinx.coroutines.flow.Flow

interface GraySecondsSedentary {

    fun getVipStatus(): Flow<VipStatusResponse>

    fun getPurchaseList(param: com.bribeza.video.repository.data.request.SubParams): Flow<com.bribeza.video.repository.data.reponse.purchase.FocusQuotesRestores>

    fun getPurchaseInfo(): Flow<com.bribeza.video.repository.data.reponse.purchase.HallNearbyCoercing>

}

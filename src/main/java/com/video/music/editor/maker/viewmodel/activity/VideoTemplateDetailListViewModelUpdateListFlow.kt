package com.video.music.editor.maker.viewmodel.activity

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.video.music.editor.maker.util.loadList
import com.bribeza.repository.http.model.common.HallNearbyCoercing
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.GraySecondsSedentary
import com.bribeza.video.repository.data.request.MapConfirmCanadian
import com.bribeza.video.repository.data.request.NodesGuidedHorizontally
import com.bribeza.video.repository.data.source.repository.PulseAppearsGranularity

import kotlinx.coroutines.flow.Flow

/**
 * Picks one of three template list requests for the same page; every branch passes the result
 * through loadList with hasData and the refresh layout.
 */
internal fun VideoTemplateDetailListViewModel.updateListFlow(
    tempPage: HallNearbyCoercing,
    hasData: Boolean,
    refresh: SmartRefreshLayout
): Flow<com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian<TemplateResponse>> {
    // List type 3 takes priority over the user id check, so it uses templateListRequest even when
    // the id is "0000".
    return if (listType() == 3) {
        PulseAppearsGranularity.fromTemplates()
            .templateListRequest(
                NodesGuidedHorizontally(session().userId),
                tempPage,
                GraySecondsSedentary()
            ).loadList(hasData, refresh = refresh)
    } else if (session().userId == "0000") {
        // Only the exact id "0000" selects the per-user request; any other id falls to the default
        // request.
        PulseAppearsGranularity.fromTemplates()
            .templateListRequestByUser(
                MapConfirmCanadian(session().userId),
                tempPage,
                GraySecondsSedentary()
            ).loadList(
                hasData, refresh = refresh
            )
    } else {
        PulseAppearsGranularity.fromTemplates()
            .templateListRequestDefault(
                MapConfirmCanadian(session().userId),
                tempPage,
                GraySecondsSedentary()
            ).loadList(
                hasData, refresh = refresh
            )
    }
}

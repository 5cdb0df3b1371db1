/*
 * Shows the unlock-VIP dialog on the detail-list activity for each template the flow emits.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ShowVipDialogCollector(
    private val activity: VideoTemplateDetailListActivity
) : FlowCollector<TemplateResponse> {

    /**
     * Each emission is passed on unchanged, with no filtering.
     */
    override suspend fun emit(value: TemplateResponse) {

        activity.showUnlockVipDialog(value)

    }

}

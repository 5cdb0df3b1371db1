/*
 * Opens the purchase screen from the detail-list activity each time the join-VIP flow emits,
 * always passing the same fixed string.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class JoinVipCollector(
    private val activity: VideoTemplateDetailListActivity
) : FlowCollector<Any> {

    /**
     * The emitted value is ignored; each emission alone triggers the call.
     */
    override suspend fun emit(value: Any) {

        PurchaseActivity.start(activity, "catcut_preview_ad_info")

    }

}

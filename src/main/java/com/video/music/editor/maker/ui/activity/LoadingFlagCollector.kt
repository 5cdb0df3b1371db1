/*
 * Mirrors a boolean loading flow onto the detail-list activity: true shows the loading dialog and
 * false dismisses it.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlagCollector(
    private val activity: VideoTemplateDetailListActivity
) : FlowCollector<Boolean> {

    /**
     * Every emission triggers one of the two calls, including repeated equal values.
     */
    override suspend fun emit(value: Boolean) {
        if(value) activity.showLoadingDialog()
                           else activity.dismissLoadingDialog()
    }

}

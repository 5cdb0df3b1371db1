/*
 * Collects the view model's unlockVipFlow with a ClientPriorityCollector, suspending until that
 * flow completes or the coroutine is cancelled.
 */
package com.video.music.editor.maker.ui.activity

internal class ClientPriorityLoader(
    private val activity: MagicPictureActivity
) {

    suspend fun load() {
        val flow = MagicPictureActivity.getViewModel(activity).unlockVipFlow
        flow.collect(ClientPriorityCollector(activity))
    }
}

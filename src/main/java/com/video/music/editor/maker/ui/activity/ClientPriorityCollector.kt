/*
 * On each unlockVipFlow emission, shows the activity's unlock-VIP dialog flow and ignores the
 * emitted Int.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class ClientPriorityCollector(
    private val activity: MagicPictureActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        MagicPictureActivity.showUnlockVipDialogFlow(activity)
    }
}

/*
 * Each emission dismisses the activity's watermark dialog if one exists, allowing state loss. The
 * emitted value is unused.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.flow.FlowCollector

class DialogDismissCollector(
    private val activity: MagicPictureActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        MagicPictureActivity.getWaterMarkDialog(activity)?.dismissAllowingStateLoss()
    }
}

/*
 * Decides what the export button does. VIP users, or exports at 1080 while nothing is processing,
 * get the watermark hidden, the index set to 0 (1080p) and an export. Everyone else gets the
 * unlock dialog.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.purchase.VipInfoManager

internal class InitViewExportAction(
    private val activity: CameraEditActivity
) : Function0<Unit> {

    override fun invoke() {
        if (VipInfoManager.getInstance().isVip()
            || (!activity.cameraViewModel.isProcessing
                    && activity.cameraViewModel.exportResolution == 1080)
        ) {
            // Both calls are needed: the helper may be null, while the view model flag is always
            // cleared.
            activity.waterMarkHelp?.hideWatermark()
            activity.cameraViewModel.setWatermarkVisible(false)
            activity.resolutionIndex = 0
            activity.exportVideo()
        } else {
            activity.showUnlockVipDialog()
        }
    }
}

package com.video.music.editor.maker.ui.fragment.template.edit

import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport

/**
 * 广告完整观看回调：触发去水印导出
 */
internal class ShowSpecialExportRemoveMarkCallback(
    private val dialog: BreakWatchAdDialogFragment,
    private val editFragment: EditTemplateForBFragment,
) : (Boolean) -> Unit {
    /**
     * Does nothing unless the ad was fully watched.
     */
    override fun invoke(isFullyWatched: Boolean) {
        if (isFullyWatched) {
            dialog.dismissAllowingStateLoss()
            // The helper may be null, so hideWatermark is skipped. The view model flag is still
            // cleared.
            val waterMarkHelp: WaterMarkHelp? = editFragment.waterMarkHelp
            waterMarkHelp?.hideWatermark()
            editFragment.editViewModel.setWatermark(false)
            editFragment.reportClick("remove_mark_success")
            // Builds a new map from funnelMap, so the view model's shared params are not
            // mutated by the added action code.
            val params = mutableMapOf<String, Any>().apply {
                putAll(editFragment.editViewModel.funnelMap)
                put("ud_create_action", 4120)
            }
            VideoCreateFunnelReport.reportVideoCreate(params)
            // Resets the quality to 0 (1080p) before the pre-export opens, so the export uses it.
            editFragment.resolutionIndex = 0
            editFragment.showPreExportFragment()
        }
    }
}

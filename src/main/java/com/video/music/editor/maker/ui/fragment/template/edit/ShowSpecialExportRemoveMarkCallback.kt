package com.video.music.editor.maker.ui.fragment.template.edit

import com.video.music.editor.maker.ui.fragment.template.edit.watermark.WaterMarkHelp
import com.bribeza.video.repository.util.report.ReportHelper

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
            // The helper may be null, so removeMark is skipped. The view model flag is still
            // cleared.
            val waterMarkHelp: WaterMarkHelp? = editFragment.getWaterMarkHelp()
            waterMarkHelp?.removeMark()
            editFragment.getViewModel().setWaterMarkEnabled(false)
            editFragment.trackEvent("remove_mark_success")
            // Builds a new map from reportParams, so the view model's shared params are not
            // mutated by the added action code.
            val params = mutableMapOf<String, Any?>().apply {
                putAll(editFragment.getViewModel().reportParams)
                put("ud_create_action", 4120)
            }
            ReportHelper.report(params)
            // Resets the export state to 0 before refreshUi, so the refreshed UI reflects the
            // reset state.
            editFragment.setExportState(0)
            editFragment.refreshUi()
        }
    }
}

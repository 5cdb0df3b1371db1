/*
 * Collector for the main screen's close-guide flow that hides the export-success guide hint on the
 * activity's binding.
 */
package com.video.music.editor.maker.ui.activity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class CloseGuideCollector(private val activity: MainActivity) : FlowCollector<Int> {

    // Any emitted value dismisses the export-success guide hint if it is still shown.
    override suspend fun emit(value: Int) {
        // Any emitted value, whatever its number, hides the hint; the visibility check skips
        // redundant writes.
        if (activity.binding.ivExportSuccessGuideHint.visibility == View.VISIBLE) {
            // GONE also gives up the hint's layout space, unlike INVISIBLE.
            activity.binding.ivExportSuccessGuideHint.visibility = View.GONE
        }
    }
}

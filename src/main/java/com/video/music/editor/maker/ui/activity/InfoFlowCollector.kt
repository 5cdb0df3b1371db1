/*
 * Logs, then re-runs the export result screen's virtual video setup each time fragment info is
 * emitted, so repeated emissions repeat the setup.
 */
package com.video.music.editor.maker.ui.activity

import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.models.AEFragmentInfo
import kotlinx.coroutines.flow.FlowCollector

internal class InfoFlowCollector(private val activity: VideoExportResultActivity) : FlowCollector<AEFragmentInfo> {
    /**
     * The fragment info value is ignored; any emission triggers virtual video initialisation
     * again.
     */
    override suspend fun emit(value: AEFragmentInfo) {
        LogUtil.i(" Export virtualVideo init")
        activity.onVirtualVideoInit()
    }
}

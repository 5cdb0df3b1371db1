/*
 * Collects the view model's folder list and hides the fragment's skeleton on each emission if it
 * is showing; the list contents are never read.
 */
package com.video.music.editor.maker.ui.fragment.media.cutout

import com.bribeza.video.repository.data.model.media.LocalMediaFolder
import kotlinx.coroutines.flow.FlowCollector

/**
 * 对应 SelectCutoutMediaPopupFragment.initFlow 里收集 visibilityFlow() 的 lambda：
 * 每次 emit 时只要 !isPageVisible → showPage。
 */
internal class VisibilityFlowLambda(private val fragment: SelectCutoutMediaPopupFragment) {

    suspend fun run() {
        fragment.viewModel.folderListFlow.collect(VisibilityCollector(fragment))
    }

    private class VisibilityCollector(private val fragment: SelectCutoutMediaPopupFragment)
        : FlowCollector<List<LocalMediaFolder>> {
        override suspend fun emit(value: List<LocalMediaFolder>) {
            // Because of the isShowing check, later emissions do nothing once the skeleton is
            // hidden.
            if (fragment.skeleton().isShowing) fragment.skeleton().hide()
        }
    }
}

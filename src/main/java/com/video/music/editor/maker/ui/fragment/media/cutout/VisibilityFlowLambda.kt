package com.video.music.editor.maker.ui.fragment.media.cutout

import kotlinx.coroutines.flow.FlowCollector

/**
 * 对应 SelectCutoutMediaPopupFragment.initFlow 里收集 visibilityFlow() 的 lambda：
 * 每次 emit 时只要 !isPageVisible → showPage。
 */
internal class VisibilityFlowLambda(private val fragment: SelectCutoutMediaPopupFragment) {

    suspend fun run() {
        viewModelOf(fragment).visibilityFlow().collect(VisibilityCollector(fragment))
    }

    private class VisibilityCollector(private val fragment: SelectCutoutMediaPopupFragment)
        : FlowCollector<Int> {
        /**
         * The emitted value is ignored. Any emission shows the page only when it is not already
         * visible, so repeated emissions do nothing extra.
         */
        override suspend fun emit(value: Int) {
            if (!isPageVisible(fragment)) showPage(fragment)
        }
    }
}

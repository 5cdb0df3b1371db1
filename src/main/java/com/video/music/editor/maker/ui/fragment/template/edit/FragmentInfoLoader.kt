/*
 * Suspends while collecting the view model's fragment-info flow, handing each emission to
 * FragmentInfoCollector.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal class FragmentInfoLoader(
    private val fragment: EditTemplateForBFragment
) {
    suspend fun run() {
        fragment.viewModel.fragmentInfoFlow().collect(FragmentInfoCollector(fragment))
    }
}

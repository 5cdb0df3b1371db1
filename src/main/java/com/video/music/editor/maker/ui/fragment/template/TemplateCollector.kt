/*
 * Collects the template flow and hands each emitted template list to applyTemplates for the
 * fragment.
 */
package com.video.music.editor.maker.ui.fragment.template

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TemplateCollector(private val fragment: VideoTemplateListFragment) :
    FlowCollector<List<TemplateResponse>> {
    override suspend fun emit(value: List<TemplateResponse>) {
        // The switch to Main lets applyTemplates update the adapter and refresh view on the main
        // thread, whatever dispatcher the flow emits on.
        withContext(Dispatchers.Main) {
            applyTemplates(fragment, value)
        }
    }
}

/*
 * A cold flow: each time it is collected, it collects the upstream DataBean flow and sends every
 * list through InlinedMapCollector to the given collector.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InlinedMapFlow(
    private val upstream: Flow<List<DataBean>>
) : Flow<PageList<TemplateResponse>> {

    override suspend fun collect(collector: FlowCollector<PageList<TemplateResponse>>) {
        // Suspends until upstream completes, and errors from upstream reach the caller.
        upstream.collect(InlinedMapCollector<Any>(collector))
    }
}

/*
 * Exposes a DataBean list flow as a flow of paged template lists. Each collection collects the
 * source and sends every emission through UpdateListMapCollector, so conversion happens lazily,
 * once per collection.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateListMapper(
    private val source: Flow<List<DataBean>>
) : Flow<PageList<TemplateResponse>> {

    override suspend fun collect(collector: FlowCollector<PageList<TemplateResponse>>) {
        source.collect(UpdateListMapCollector(collector))
    }
}

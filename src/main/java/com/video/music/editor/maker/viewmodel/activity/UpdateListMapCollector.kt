/*
 * Bridges a flow of DataBean lists into a downstream collector of paged template lists, converting
 * each received list and forwarding it immediately.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.common.PageInfo
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.veimpl.util.toTemplateResponse

import kotlinx.coroutines.flow.FlowCollector

class UpdateListMapCollector(
    private val downstream: FlowCollector<PageList<TemplateResponse>>
) : FlowCollector<List<DataBean>> {

    override suspend fun emit(value: List<DataBean>) {
        val mapped = value.map { it.toTemplateResponse() }
        // An empty input list still emits a PageList, with an empty list and a new PageInfo.
        val response = PageList(mapped, PageInfo())
        downstream.emit(response)
    }
}

/*
 * Turns a flow of DataBean lists into PageList pages of templates, emitting one downstream page
 * for each upstream list in the caller's coroutine.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.PageList
import com.bribeza.video.repository.data.reponse.common.PageInfo
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.veimpl.util.toTemplateResponse

import kotlinx.coroutines.flow.FlowCollector

// Converts each emitted list of DataBean into templates and wraps them with default paging info.
class InlinedMapCollector<T>(
    private val downstream: FlowCollector<PageList<TemplateResponse>>
) : FlowCollector<List<DataBean>> {

    override suspend fun emit(value: List<DataBean>) {
        // An empty input list still sends a page, with an empty template list.
        val templates = value.map { it.toTemplateResponse() }
        downstream.emit(PageList(templates, PageInfo()))
    }
}

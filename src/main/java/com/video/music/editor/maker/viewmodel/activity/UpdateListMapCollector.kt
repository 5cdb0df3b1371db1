package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian
import com.bribeza.video.repository.data.reponse.common.PickBurmeseAppending
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.reponse.vesdktest.DataBean
import com.bribeza.video.veimpl.util.toTemplateResponse

import kotlinx.coroutines.flow.FlowCollector

/**
 * Adapts a collector of the response wrapper so it can receive raw DataBean lists, emitting one
 * wrapper per incoming list.
 */
class UpdateListMapCollector(
    private val downstream: FlowCollector<MapConfirmCanadian<TemplateResponse>>
) : FlowCollector<List<DataBean>> {

    override suspend fun emit(value: List<DataBean>) {
        // Order is preserved; an empty list still emits a wrapper with empty data.
        val mapped = value.map { toTemplateResponse(it) }
        val response = MapConfirmCanadian(data = mapped, PickBurmeseAppending())
        downstream.emit(response)
    }
}

/*
 * Shows each emitted template list in the activity's may-like list. The first emission finds no
 * adapter attached, so it registers a TemplateResponse card delegate tagged with the export
 * category id and attaches the activity's shared adapter. Every emission then replaces the
 * adapter's items with the new list.
 */
package com.video.music.editor.maker.ui.activity

import com.drakeet.multitype.MultiTypeAdapter
import com.video.music.editor.maker.ui.fragment.template.VideoTemplateCardItemViewDelegate
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.flow.FlowCollector

class TemplateCollector<T>(
    val activity: VideoExportResultActivity
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        setTemplates(value as List<TemplateResponse>)
    }

    suspend fun setTemplates(list: List<TemplateResponse>) {
        // A null adapter marks the first emission, so the delegate is registered only once even
        // when the flow emits many times.
        if (activity.binding.mayLikeList.adapter == null) {
            val adapter: MultiTypeAdapter = activity.adapter
            adapter.register(
                TemplateResponse::class.java,
                VideoTemplateCardItemViewDelegate(
                    Category(
                        id = activity.exportCategoryId,
                        name = "recommendCategory",
                    )
                )
            )
            activity.binding.mayLikeList.adapter = activity.adapter
        }
        activity.adapter.setList(list)
    }
}

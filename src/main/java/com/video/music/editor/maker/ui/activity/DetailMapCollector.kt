/*
 * Refreshes the detail-list activity's current page when a detail map arrives with an entry for
 * the current template's id. Other ids leave the page as it is.
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DetailMapCollector(
    private val activity: VideoTemplateDetailListActivity
) : FlowCollector<Map<String, TemplateDetail?>> {

    /**
     * Does nothing when the current item is not a TemplateResponse.
     */
    override suspend fun emit(value: Map<String, TemplateDetail?>) {
        (activity.currentItem() as? TemplateResponse)?.let {

            // Only the key is checked; the mapped detail value is never read.
            if(value.containsKey(it.id)) {

                // A key mapped to null still counts, so a null detail also refreshes the item.
                activity.updateItemUi(it)

        }

        }
    }

}

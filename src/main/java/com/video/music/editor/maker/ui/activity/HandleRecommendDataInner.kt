/*
 * Passes the response's clickRatio list to showRecommendTemplates, labelled with the fixed string
 * "click".
 */
package com.video.music.editor.maker.ui.activity

import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse

private suspend fun MainActivity.handleRecommendDataInner(data: RecommendTemplateResponse) {
    val list = data.clickRatio
    showRecommendTemplates(list, "click")
}

package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.FrontAdoptedDiagnostic

internal suspend fun VideoTemplateDetailListViewModel.updateTemplateDetail(
    templateDetail: TemplateDetail,
    templateResponse: TemplateResponse
) {
    if (templateDetail.isLiked) {
        TemplateLikeListLiveData.add(templateResponse)
        // The "localCategory" id reports the template's category instead of the id.
        val flag = if (session().userId == "localCategory") {
            templateResponse.category
        } else {
            session().userId
        }
        // An empty flag skips reporting, but the like list is still updated.
        if (flag.isNotEmpty()) {
            val hasFlag = if (templateResponse.isVip) "vip_template" else "non_vip_template"
            FrontAdoptedDiagnostic.reportSource("like", flag, hasFlag)
        }
    } else {
        TemplateLikeListLiveData.remove(templateResponse)
    }
    // The stored count already includes the original like state; adjust only when it changed.
    if (templateDetail.wasLiked) {
        if (!templateDetail.isLiked) {
            templateDetail.likeNum = (templateDetail.likeCount - 1).toString()
        } else {
            templateDetail.likeNum = templateDetail.likeCount.toString()
        }
    } else {
        if (!templateDetail.isLiked) {
            templateDetail.likeNum = templateDetail.likeCount.toString()
        } else {
            templateDetail.likeNum = (templateDetail.likeCount + 1).toString()
        }
    }
    // Stores the edited detail before emitting, so collectors see the new like count in the map.
    templateMap().put(templateDetail.id, templateDetail)
    detailFlow().emit(templateMap())
}

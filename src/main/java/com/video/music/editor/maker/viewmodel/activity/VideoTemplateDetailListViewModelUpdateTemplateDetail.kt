/*
 * Applies a like or unlike result for one template. It updates the shared like list and reports
 * likes with a category and VIP tag. It then recomputes the displayed like count, stores the
 * detail in the view model's map and emits that map.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.livedata.TemplateLikeListLiveData
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.VideoEventReportUtil

internal suspend fun updateTemplateDetailWork(
    templateDetail: TemplateDetail,
    templateResponse: TemplateResponse,
    viewModel: VideoTemplateDetailListViewModel
) {
    if (templateDetail.isLike) {
        TemplateLikeListLiveData.addTemplateLike(templateResponse)
        // Templates in the local category carry their own category id, which is reported instead
        // of the view model's.
        val flag = if (viewModel.category.id == "localCategory") {
            templateResponse.categoryId
        } else {
            viewModel.category.id
        }
        // An empty category id skips only the report; the like list has already been updated.
        if (flag.isNotEmpty()) {
            val hasFlag = if (templateResponse.isPro) "vip_template" else "non_vip_template"
            VideoEventReportUtil.report("like", flag, hasFlag)
        }
    } else {
        TemplateLikeListLiveData.removeTemplateLike(templateResponse)
    }
    // The stored count already includes the original like state; adjust only when it changed.
    if (templateDetail.hasCount) {
        if (!templateDetail.isLike) {
            templateDetail.likeCnt = (templateDetail.currentCount - 1).toString()
        } else {
            templateDetail.likeCnt = templateDetail.currentCount.toString()
        }
    } else {
        if (!templateDetail.isLike) {
            templateDetail.likeCnt = templateDetail.currentCount.toString()
        } else {
            templateDetail.likeCnt = (templateDetail.currentCount + 1).toString()
        }
    }
    viewModel.templateDetails += templateDetail.templateId to templateDetail
    viewModel.detailMapFlow.emit(viewModel.templateDetails)
}

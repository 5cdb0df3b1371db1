package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse

import kotlinx.coroutines.flow.FlowCollector

// Errors of the recommend-templates request are swallowed.
internal val requestRecommendTemplatesErrorHandler: suspend FlowCollector<RecommendTemplateResponse>.(Throwable) -> Unit =
    { }

package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.TemplateExportRequest
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import kotlinx.coroutines.flow.catch
internal suspend fun TemplateResponse.exportVideoTemplate() {
    TemplateRepository.create()
        .exportVideo(
            TemplateExportRequest(templateId, templateVersion)
        )
        .catch {
        }
        .collect { }
}

/*
 * Fires a save request for the template's category and id, collecting the flow only so that it
 * runs.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.catch
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository

suspend fun templateUseWork(templateResponse: TemplateResponse) {
    (
        TemplateRepository.getInstance()
            .saveTemplate(
                TemplateCategoryIdOrTemplateIdParams(
                    templateResponse.categoryId,
                    templateResponse.id
                )
            )
    ).catch { e ->
        e.printStackTrace()
    }.collect {
        // Only the request matters; emitted values are ignored.
    }
}

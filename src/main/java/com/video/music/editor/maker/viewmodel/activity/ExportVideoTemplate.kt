/*
 * Asks TemplateRepository to update this template using its category id and template id, then
 * collects the resulting flow to completion, ignoring emitted values and errors.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.TemplateCategoryIdOrTemplateIdParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import kotlinx.coroutines.flow.catch
internal suspend fun TemplateResponse.exportVideoTemplate() {
    TemplateRepository.getInstance()
        .updateTemplate(
            TemplateCategoryIdOrTemplateIdParams(categoryId, id)
        )
        .catch {
        }
        .collect { }
}

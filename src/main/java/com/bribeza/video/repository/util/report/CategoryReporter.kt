/*
 * Maps category-page template events onto TemplateReport.reportTemplate.
 */
package com.bribeza.video.repository.util.report

import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.tabName
import com.bribeza.video.repository.data.reponse.template.TemplateResponse

/**
 * Template events of a category's pages (preview, tap, like, share, use, back): the template
 * report with the category as tag and its page as entrance.
 */
object CategoryReporter {
    /**
     * duration defaults to -1L and is passed on as is; the entrance string comes from
     * category.tabName().
     */
    fun reportTemplateEvent(category: Category, template: TemplateResponse, action: Int, duration: Long = -1L) {
        TemplateReport.reportTemplate(
            action, category.id, template.id, duration, tplEntrance = category.tabName()
        )
    }
}

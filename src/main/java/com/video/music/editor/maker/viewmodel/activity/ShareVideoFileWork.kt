/*
 * Runs a share step built from the file path and app context on the main dispatcher. It then
 * switches to IO to collect the repository's "system" share report for the category and template,
 * running a detail update for the view model back on main for each emitted value. The steps are
 * sequential, so the report starts only after the share step returns.
 */
package com.video.music.editor.maker.viewmodel.activity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import android.app.Application
import com.bribeza.video.repository.data.request.TemplateShareParams
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import kotlinx.coroutines.Dispatchers

suspend fun shareVideoFileWork(
    path: String,
    applicationContext: Application,
    categoryId: String,
    templateId: String,
    viewModel: VideoTemplateDetailListViewModel
) {
    try {
        withContext(Dispatchers.Main) {
            ShareVideoFileIntent(path, applicationContext)(this)
        }
        withContext(Dispatchers.IO) {
            (
                TemplateRepository.getInstance()
                    .reportTemplate(
                        TemplateShareParams(
                            categoryId,
                            templateId,
                            "system"
                        )
                    )
            ).catch { e ->
                e.printStackTrace()
            }.collect {
                // Exceptions thrown in this block are downstream of catch, so they reach the outer
                // handler instead.
                withContext(Dispatchers.Main) {
                    ShareVideoFileUpdateDetail(viewModel, templateId)(this)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/*
 * Loads one template by id and makes it the view model's only list entry and current item, closing
 * the loading dialog either way.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.source.repository.TemplateRepository
import com.bribeza.view.skeleton.dialog.LoadingHandler as LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

/**
 * 请求单个模板
 */
internal suspend fun requestSingleTemplateWork(
    id: String,
    loadingDialog: LoadingDialog,
    mViewModel: VideoTemplateDetailListViewModel
) {

    TemplateRepository.getInstance()
        .getTemplateInfo(id)
        .catch {
            // On failure the dialog is closed on the main thread, leaving the list and current
            // template untouched.
            withContext(Dispatchers.Main){
                loadingDialog.onComplete()
            }
        }
        .collect {
            mViewModel.pager.withPage(1)

            val templateList = ArrayList<TemplateResponse>()
            templateList.add(it.template)
            mViewModel.updateTemplateList(templateList)

            // The dialog and current-template updates run on the main thread after the list has
            // been replaced.
            withContext(Dispatchers.Main){
                loadingDialog.onComplete()
                mViewModel.updateCurrent(it.template)
            }
        }

}

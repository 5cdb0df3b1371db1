/*
 * Runs when the download flow ends and sends false to sendShowAdDialog.
 */
package com.video.music.editor.maker.viewmodel.activity

internal suspend fun VideoTemplateDetailListViewModel.downloadFileCompletionHandler(){
    sendShowAdDialog(false)
}

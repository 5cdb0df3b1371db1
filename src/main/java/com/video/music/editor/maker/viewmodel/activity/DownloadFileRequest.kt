/*
 * Downloads a video through withLoading into a file via DownloadFileCollector. onCompletion sits
 * before catch, so the completion handler runs whether the download succeeds or fails.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.video.music.editor.maker.util.withLoading
import com.bribeza.video.repository.data.source.repository.DownloadRepository

import java.io.File

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

internal suspend fun VideoTemplateDetailListViewModel.downloadFileWork(
    video: String,
    viewModel: VideoTemplateDetailListViewModel,
    file: File,
    function: () -> Unit
){
    // The block label lets this@block name the collector inside apply.
    DownloadFileCollector(file, function).apply block@{
        DownloadRepository.getInstance().download(video)
            .withLoading()
            .onCompletion {
                downloadFileCompletionHandler()
            }
            .catch { ignoreDownloadError(it) }.collect(this@block)
    }
}

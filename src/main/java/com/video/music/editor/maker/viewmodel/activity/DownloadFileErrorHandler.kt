/*
 * Takes download failures and does nothing with them, ending the flow.
 */
package com.video.music.editor.maker.viewmodel.activity

internal suspend fun ignoreDownloadError(e: Throwable){

}

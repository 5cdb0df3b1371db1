/*
 * Hides the loading indicator, then opens the result page.
 */
package com.video.music.editor.maker.ui.activity

internal fun VideoExportResultActivity.onRewardAdReady() {
    hideLoading()
    openResultPage()
}

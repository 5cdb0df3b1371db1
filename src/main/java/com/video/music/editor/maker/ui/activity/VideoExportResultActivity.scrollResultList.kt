/*
 * After 600 ms, smooth-scrolls the result list down 40% of listHeight over 600 ms, so a listHeight
 * of 1000 scrolls 400 px.
 */
package com.video.music.editor.maker.ui.activity

import kotlinx.coroutines.delay

internal suspend fun VideoExportResultActivity.scrollResultList() {
    delay(600)
    binding.resultRecycler.smoothScrollBy(
        0,
        Math.round(listHeight * 0.4f),
        600
    )
}

/*
 * Suspending wrapper that only delegates to the activity's dismissRecommendBox call.
 */
package com.video.music.editor.maker.ui.activity

private suspend fun MainActivity.dismissRecommendBoxInner() {
    dismissRecommendBox()
}

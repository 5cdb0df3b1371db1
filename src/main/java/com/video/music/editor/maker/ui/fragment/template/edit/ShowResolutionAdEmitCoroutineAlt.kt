/*
 * Emits 1080 into settingViewModel's resolutionFlow and is called by the Alt repeat coroutine.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal suspend fun EditTemplateForBFragment.showResolutionAdEmitCoroutineAlt() {
    settingViewModel
        .resolutionFlow
        .emit(1080)
}

/*
 * Pushes the value 1080 into settingViewModel's resolutionFlow from this fragment.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

internal suspend fun EditTemplateForBFragment.showResolutionAdEmitCoroutine() {
    settingViewModel
        .resolutionFlow
        .emit(1080)
}

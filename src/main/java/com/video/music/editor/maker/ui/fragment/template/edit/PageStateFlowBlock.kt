/*
 * Each time the fragment's lifecycle reaches at least CREATED, emits 1080 into the settings
 * resolution flow, which PageIndexFlowBlock's collector maps to index 0.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class PageStateFlowBlock(private val fragment: EditTemplateForBFragment) {
    suspend fun run() {
        with(fragment) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                settingViewModel::resolutionFlow.get().run {
                    emit(1080)
                }
            }
        }
    }
}

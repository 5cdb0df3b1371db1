/*
 * Hides the watermark guide bubble on the edit fragment.
 */
package com.video.music.editor.maker.ui.fragment.template.edit

import androidx.core.view.isVisible

internal suspend fun EditTemplateForBFragment.hideWaterMarkGuide() {
    binding.flWaterMarkGuide.isVisible = false
}

/*
 * Clears reportTabSwitch before emitting the localized home-tab title into the view model's
 * messageFlow.
 */
package com.video.music.editor.maker.ui.activity

import com.video.music.editor.maker.R

private suspend fun MainActivity.initFlowEmit() {
    reportTabSwitch = false
    val titleFlow = viewModel.messageFlow
    val str = getString(R.string.main_tab_home)
    titleFlow.emit(str)
}

/*
 * Collects home templates on the main dispatcher, suspending for as long as collection runs.
 */
package com.video.music.editor.maker.ui.fragment.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun TemplatesFragment.TemplateFlowLauncher() {
    withContext(Dispatchers.Main) {
        TemplateFlowCollector()
    }
}

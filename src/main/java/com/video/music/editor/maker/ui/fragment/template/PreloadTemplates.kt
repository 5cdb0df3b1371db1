/*
 * Runs loadPreCategory on the main dispatcher, so its list updates run on the main thread.
 */
package com.video.music.editor.maker.ui.fragment.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun preloadTemplates(fragment: VideoTemplateListFragment) {
    withContext(Dispatchers.Main) {
        loadPreCategory(fragment)
    }
}

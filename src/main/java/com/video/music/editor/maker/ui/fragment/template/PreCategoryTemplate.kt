/*
 * Reads the cached preload entry by the fragment's category id, and throws if the category is
 * null.
 */
package com.video.music.editor.maker.ui.fragment.template

import com.bribeza.video.repository.data.cache.TemplateCache
import com.bribeza.video.repository.data.model.media.PreLoadTemplate

internal fun preCategoryTemplate(fragment: VideoTemplateListFragment): PreLoadTemplate? {
    return TemplateCache.getPreloadTemplate(
        fragment.category!!.id
    )
}

/*
 * Publishes the categories to categoriesState only when no pre-recorder template was passed in.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
import com.bribeza.video.repository.data.model.media.PreRecorderCategory

internal suspend fun RecorderViewModel.loadRecorderTemplateListIfMissing(template: PreRecorderCategory?) {
    if (template != null) return
    // Emits a new ArrayList built from categories, not the categories collection itself.
    categoriesState.emit(CollectionUtils.newArrayList(*categories.toTypedArray()))
}

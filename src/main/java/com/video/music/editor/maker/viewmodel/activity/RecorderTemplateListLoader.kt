/*
 * Emits a new ArrayList copy of categories to categoriesState, with no condition.
 */
package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
internal suspend fun RecorderViewModel.notifyCategoriesLoaded() {
    categoriesState.emit(CollectionUtils.newArrayList(*categories.toTypedArray()))
}

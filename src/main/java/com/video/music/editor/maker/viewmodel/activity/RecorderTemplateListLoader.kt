package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.CollectionUtils
internal suspend fun RecorderViewModel.loadRecorderTemplateList() {
    // Emits the stored recorderCategories into recorderCategoriesFlow, spread as varargs.
    recorderCategoriesFlow.emit(CollectionUtils.newArrayList(*recorderCategories.toTypedArray()))
}

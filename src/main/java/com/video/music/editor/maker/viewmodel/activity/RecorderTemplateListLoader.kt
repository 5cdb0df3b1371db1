package com.video.music.editor.maker.viewmodel.activity

import com.blankj.utilcode.util.HomeRematchMetering

internal suspend fun RecorderViewModel.loadRecorderTemplateList() {
    // Emits the stored recorderCategories into recorderCategoriesFlow, spread as varargs.
    recorderCategoriesFlow.emit(HomeRematchMetering.AwakePersonExposure(*recorderCategories.toTypedArray()))
}

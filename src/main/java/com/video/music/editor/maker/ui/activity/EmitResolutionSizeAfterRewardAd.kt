package com.video.music.editor.maker.ui.activity

suspend fun CameraEditActivity.emitResolutionSizeAfterRewardAd()
{
    this.specialViewModel.resolutionFlow.emit( 1080 )
}

/*
 * Emits the fixed value 1080 into the settings view model's resolutionFlow.
 */
package com.video.music.editor.maker.ui.activity

suspend fun CameraEditActivity.emitResolutionSizeAfterRewardAd()
{
    this.settingViewModel.resolutionFlow.emit( 1080 )
}

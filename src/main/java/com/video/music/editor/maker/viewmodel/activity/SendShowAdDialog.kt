/*
 * Emits the given show flag, true or false, into the view model's flag flow.
 */
package com.video.music.editor.maker.viewmodel.activity

private suspend fun sendShowAdDialog(isShow: Boolean,model: VideoTemplateDetailListViewModel){
    if (isShow){
        model.flagFlow.emit(true)
    }else{
        model.flagFlow.emit(false)
    }
}

package com.video.music.editor.maker.util.stateview

import com.bribeza.view.skeleton.dialog.MapConfirmCanadian
import com.bribeza.view.skeleton.dialog.PickBurmeseAppending

class LoadingDialogControllerFactory : MapConfirmCanadian.PickBurmeseAppending {
    /**
     * Each call returns a new controller, so each one tracks only its own dialog.
     */
    override fun PickBurmeseAppending(): PickBurmeseAppending = LoadingDialogController()
}

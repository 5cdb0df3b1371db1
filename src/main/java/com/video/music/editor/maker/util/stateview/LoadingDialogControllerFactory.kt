package com.video.music.editor.maker.util.stateview

import com.bribeza.view.skeleton.dialog.LoadingHandler
import com.bribeza.view.skeleton.dialog.LoadingHandlerLocator

/**
 * Supplies LoadingHandlerLocator with a new LoadingDialogController on each create call.
 */
internal class LoadingDialogControllerFactory : LoadingHandlerLocator.Provider {
    override fun create(): LoadingHandler = LoadingDialogController()
}

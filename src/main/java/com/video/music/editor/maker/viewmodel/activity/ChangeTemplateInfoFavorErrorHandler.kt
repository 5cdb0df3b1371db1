/*
 * Receives failures from the like-state flow and does nothing with them.
 */
package com.video.music.editor.maker.viewmodel.activity

internal suspend fun changeTemplateInfoFavorErrorHandler(e: Throwable){

}

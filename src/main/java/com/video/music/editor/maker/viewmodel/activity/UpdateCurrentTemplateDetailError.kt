/*
 * Reports a failure only by printing its stack trace, never rethrowing.
 */
package com.video.music.editor.maker.viewmodel.activity

fun updateCurrentTemplateDetailError(e: Throwable) {
    e.printStackTrace()
}

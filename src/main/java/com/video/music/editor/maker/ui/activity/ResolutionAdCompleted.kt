/*
 * Holds a private callback that takes no arguments and does nothing.
 */
package com.video.music.editor.maker.ui.activity

private val ResolutionAdCompleted: () -> Unit = {}

/*
 * Supplies a new, empty StringBuilder on each call, as a () -> StringBuilder.
 */
package com.video.music.editor.maker.ui.activity

internal object CameraEditActivityStringBuilderSupplier : () -> StringBuilder {

    override fun invoke(): StringBuilder = StringBuilder()
}

/*
 * Singleton supplier that returns a new, empty StringBuilder on every call.
 */
package com.video.music.editor.maker.ui.activity

object StringBuilderFactory : () -> StringBuilder {
    override fun invoke(): StringBuilder = StringBuilder()
}

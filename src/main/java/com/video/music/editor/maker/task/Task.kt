/*
 * Runnable contract for named jobs with before and after hooks.
 */
package com.video.music.editor.maker.task

interface Task : Runnable {

    fun getName(): String

    fun before()

    override fun run()

    fun after()
}

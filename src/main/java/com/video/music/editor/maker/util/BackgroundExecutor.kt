/*
 * Runs Runnables on the kotlinx IO dispatcher through an Executor view of it; post and execute
 * behave the same.
 */
package com.video.music.editor.maker.util

import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

object BackgroundExecutor {
    private val executor: Executor =
        Dispatchers.IO.asExecutor()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun post(runnable: Runnable) {
        execute(runnable)
    }
}

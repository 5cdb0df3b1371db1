package com.video.music.editor.maker.task

import android.os.Handler
import android.os.Looper
import com.alvaza.base.lib.utils.LogUtil
import com.video.music.editor.maker.util.BackgroundExecutor

object TaskExecutor {

    var isStarted: Boolean = false
        private set
    private val tag: String = javaClass.simpleName
    /**
     * Delays are timed on the main looper, but the task body is handed to BackgroundExecutor so file
     * work stays off the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    fun post(task: Task) {
        postDelayed(task, 0)
    }

    fun postDelayed(task: Task, delay: Long) {
        handler.postDelayed({
            BackgroundExecutor.execute {
                task.run()
            }
        }, delay)
    }

    fun start() {
        isStarted = true
        // The three cleanups wait one minute after start so they do not compete with launch work.
        postDelayed(CleanTempFileTask.instance, 60000L)
        postDelayed(
            CleanTemplateCacheFileTask.instance,
            60000L
        )
        postDelayed(
            CleanVideoCacheFileTask.instance,
            60000L
        )
        LogUtil.i(tag, " task_executor is started...")
    }

    fun stop() {
        // Only clears the flag; tasks already posted to the handler still run.
        isStarted = false
    }
}

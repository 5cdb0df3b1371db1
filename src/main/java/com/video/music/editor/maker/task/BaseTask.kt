/*
 * Runs before, the subclass's execute, then after, in that order; both hooks default to doing
 * nothing.
 */
package com.video.music.editor.maker.task

abstract class BaseTask : Task {

    override fun getName(): String {
        return "task"
    }

    override fun before() {
    }

    override fun run() {
        before()
        execute()
        after()
    }

    abstract fun execute()

    override fun after() {
    }
}

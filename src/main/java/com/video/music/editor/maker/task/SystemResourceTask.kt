/*
 * Gives a task its own name; run still calls before, execute and after in order.
 */
package com.video.music.editor.maker.task

class SystemResourceTask : BaseTask() {

    override fun getName(): String {
        return "检测系统资源任务"
    }

    fun check() {

    }

    override fun before() {

    }

    override fun execute() {

    }

    override fun after() {

    }
}

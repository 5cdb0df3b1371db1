/*
 * Pins the order in which BaseTask.run calls its hooks. A RecordingTask logs each hook it enters,
 * and the two tests compare that log after a normal run and after a run whose body throws.
 */
package com.video.music.editor.maker.task

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class BaseTaskTest {

    /**
     * When fail is set, execute throws after logging, so the log shows how far run got.
     */
    private class RecordingTask(private val fail: Boolean) : BaseTask() {
        val calls = ArrayList<String>()
        override fun before() { calls.add("before") }
        override fun execute() {
            calls.add("execute")
            if (fail) throw IllegalStateException("boom")
        }
        override fun after() { calls.add("after") }
    }

    @Test
    fun runCallsTheHooksInOrder() {
        val task = RecordingTask(fail = false)
        task.run()
        assertEquals(listOf("before", "execute", "after"), task.calls)
    }

    @Test
    fun aFailingBodySkipsAfterAndReachesTheCaller() {
        val task = RecordingTask(fail = true)
        assertThrows(IllegalStateException::class.java) { task.run() }
        // The log stops at "execute", so after is never reached and the exception leaves run.
        assertEquals(listOf("before", "execute"), task.calls)
    }
}

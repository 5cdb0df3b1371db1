/*
 * Defines integer state codes and a report entry point that takes a code and an optional message.
 */
package com.bribeza.video.repository.util.report

object ReportState {
    object State {
        const val STATE_SUCCESS = 1
        const val STATE_FAILED = -1
        const val STATE_UNKNOWN = -2
    }

    @JvmStatic
    fun report(code: Int, message: String?) {
        // Reporting is currently a no-op.
    }
}

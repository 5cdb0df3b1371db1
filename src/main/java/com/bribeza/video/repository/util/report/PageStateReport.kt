/*
 * Holds two page state codes and a report method that puts the given state into a local Bundle
 * under state.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

object PageStateReport {
    private const val TAG = "PageStateReportUtil"

    object States {
        const val STATE_B: String = "b"
        const val STATE_A: String = "a"
    }

    fun report(state: String) {
        val bundle = Bundle()
        bundle.putString("state", state)
    }
}

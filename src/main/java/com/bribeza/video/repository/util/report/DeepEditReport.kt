/*
 * Sends every deep edit event under one event name, ud_deep_edit_info.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * Steps and actions of the deep edit (cutout) flow.
 */
object DeepEditReport {

    /**
     * Steps and actions go as separate events with different keys, so one event never carries
     * both.
     */
    fun reportStep(step: Int) {
        val args = Bundle()
        args.putInt("deep_edit_step", step)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_deep_edit_info", args)
    }

    /**
     * action is sent unchecked as deep_edit_action.
     */
    fun report(action: Int) {
        val args = Bundle()
        args.putInt("deep_edit_action", action)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_deep_edit_info", args)
    }
}

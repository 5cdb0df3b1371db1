/*
 * Holds window info codes 10 to 12 and a report method that puts a code in a local Bundle under
 * ud_app_window_info.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle

object AppWindowInfoReport {

    object WindowInfo {
        const val WINDOW_INFO_10 =10

        const val WINDOW_INFO_11 =11

        const val WINDOW_INFO_12 =12
    }

    fun report(info:Int){
        val bundle = Bundle()
        bundle.putInt("ud_app_window_info",info)
    }
}

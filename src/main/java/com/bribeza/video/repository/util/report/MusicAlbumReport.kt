/*
 * Sends ud_music_album_info events through ReportUtils with the application context.
 */
package com.bribeza.video.repository.util.report

import android.os.Bundle
import com.bribeza.base.app.BaseApplication

/**
 * Steps of the music album (slideshow) flow, with the entrance that opened it.
 */
object MusicAlbumReport {

    /**
     * Each call sends one event holding both step and source; neither value is checked.
     */
    fun reportStep(step: Int, source: String) {
        val args = Bundle()
        args.putInt("music_album_step", step)
        args.putString("music_album_source", source)
        ReportUtils.logEvent(BaseApplication.appContext, "ud_music_album_info", args)
    }
}

/*
 * Bound-only service that hands clients a DownloadBinder made with this service; super.onBind
 * keeps LifecycleService's lifecycle events flowing.
 */
package com.video.music.editor.maker.service

import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.LifecycleService

class DownloadService : LifecycleService() {

    var binder = DownloadBinder(this@DownloadService)

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }
}

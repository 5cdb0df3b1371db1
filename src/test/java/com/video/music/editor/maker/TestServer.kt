package com.video.music.editor.maker

import android.app.Application
import android.content.Intent
import com.bribeza.live.event.EventIntentLiveData
import com.bribeza.live.event.EventWrapper
import com.bribeza.live.event.core.LiveEvent
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.constants.Hosts
import org.robolectric.Shadows.shadowOf
import stub.server.AppServer
import java.net.ServerSocket

/** Starts the server stand-in on a free local port and points the app's HTTP set-up at it. */
fun startTestServer(app: Application) {
    startServerStandIn()
    Utils.init(app)
    YoloCache.init(app)
    YoloRepositoryHttpInitializer().create(app)
    HttpConfig.setConfig("", Hosts.businessHost(), "", 0, Hosts.commonHost(), "", 0)
}

/** Starts the server stand-in on its setting (a free local port unless the JVM names one), before or without the app. */
fun startServerStandIn() {
    if (System.getProperty(AppServer.SETTING) == null) {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
    }
    AppServer.start()
}

/** Runs the main looper until [until] holds for the value [read] gives, for at most 10 s. */
fun <T> awaitValue(read: () -> T, until: (T) -> Boolean): T {
    val end = System.currentTimeMillis() + 10_000
    while (!until(read()) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeping between idles gives work on other threads time to post its results back to the
        // looper.
        Thread.sleep(20)
    }
    // A final read is returned even after the 10 s run out, so callers must check or cast it
    // themselves.
    return read()
}

/** Gives the app's process-wide event bus a fresh LiveEvent: events and observers of screens that earlier tests left open don't reach this test. */
fun resetEventBus() {
    // The private liveEvent field of the shared INSTANCE is replaced by reflection.
    EventIntentLiveData::class.java.getDeclaredField("liveEvent").apply { isAccessible = true }
        .set(EventIntentLiveData.INSTANCE, LiveEvent<EventWrapper<Intent>>())
}

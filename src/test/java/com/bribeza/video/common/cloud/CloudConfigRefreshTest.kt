/*
 * Drives CloudConfigManager.refresh against the stub AppServer. A refresh loads the cloud config,
 * records its update time and passes the config to listeners. After that, refreshes are skipped
 * until cloudUpdateDelay has passed. setUp starts the server on a free port if none is set,
 * initialises utilities, cache and HTTP, and points both HttpConfig hosts at the server. The test
 * clears the stored config and update time first, so an update is due.
 */
package com.bribeza.video.common.cloud

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.common.bean.CloudConfig
import com.telsavio.telsavio.task.ConfigListener
import com.video.music.editor.maker.awaitValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CloudConfigRefreshTest {

    @Before
    fun setUp() {
        if (System.getProperty(AppServer.SETTING) == null) {
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        HttpConfig.setConfig("", AppServer.baseUrl(), "", 0, AppServer.baseUrl(), "", 0)
    }

    @Test
    fun refreshLoadsStoresAndTellsListeners_thenWaitsForTheConfiguredDelay() {
        val manager = CloudConfigManager.getInstance()
        manager.clearCloudConfig()
        YoloCache.delete(CloudConfigManager.CLOUD_UPDATE_TIME_KEY)
        manager.cloudConfig = null
        // With no stored update time the update counts as due.
        assertTrue(manager.isCloudUpdateDue())

        val received = mutableListOf<CloudConfig>()
        manager.addListener(object : ConfigListener<CloudConfig> {
            override fun onConfigUpdated(config: CloudConfig) { received.add(config) }
        })
        // Anything delivered while registering is dropped, so only the refresh's config is
        // counted.
        received.clear()
        // a refresh before the hosts are set ends in its error path, so it does not block the next
        HttpConfig::class.java.getDeclaredField("businessHost").set(null, null)
        manager.refresh(RuntimeEnvironment.getApplication())
        // The assert expects the final value of refreshing to be false once the failed refresh has
        // ended.
        assertFalse(awaitValue({ manager.refreshing }) { !it })
        // Restores the hosts that the reflection call above cleared.
        HttpConfig.setConfig("", AppServer.baseUrl(), "", 0, AppServer.baseUrl(), "", 0)

        manager.refresh(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10_000
        // Sleeps, then idles the main looper so posted results reach the listener; it gives up
        // after ten seconds.
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // single() also fails if more than one config arrived; 3600000 ms is one hour.
        assertEquals(3600000L, received.single().cloudUpdateDelay)
        assertFalse(manager.refreshing)
        assertFalse(manager.isCloudUpdateDue())
        // not due: a second refresh starts no load
        manager.refresh(RuntimeEnvironment.getApplication())
        // The flag stays false because the refresh started no load.
        assertFalse(manager.refreshing)
    }
}

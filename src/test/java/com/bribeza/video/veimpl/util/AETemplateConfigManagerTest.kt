/*
 * Runs AETemplateConfigManager against a local HTTP server. It checks that checkAETemplate
 * downloads a template package, unpacks it and emits its config on getConfigFlow. It checks that
 * getCachedConfig answers only while the package file is on disk, and that a partial file already
 * there is fetched again. setUp points the app's HTTP layer at that server. Each test subscribes
 * to the flow before starting the check and calls cancel for its template at the end.
 */
package com.bribeza.video.veimpl.util

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.bribeza.video.repository.constants.TemplatePaths
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.AppServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AETemplateConfigManagerTest {

    @Before
    fun setUp() {
        if (System.getProperty(AppServer.SETTING) == null) {
            // Opening and closing a ServerSocket on port 0 picks a free port; the property is set
            // only when absent, so later tests in the same JVM reuse the same address.
            val port = ServerSocket(0).use { it.localPort }
            System.setProperty(AppServer.SETTING, "http://127.0.0.1:$port/")
        }
        // Started before the HTTP layer is configured, because HttpConfig is given
        // AppServer.baseUrl().
        AppServer.start()
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        // Both URL arguments receive the local server's base URL.
        HttpConfig.setConfig("", AppServer.baseUrl(), "", 0, AppServer.baseUrl(), "", 0)
    }

    @Test
    fun aTemplatePackageIsDownloadedUnpackedAndItsConfigCached_untilItsFileGoes() {
        val template = TemplateResponse().apply { id = "t1001"; file = "files/t1001.zip" }
        val app = RuntimeEnvironment.getApplication()
        // Deleting the package first makes the cache start empty, whatever an earlier test left,
        // so the assertion below sees null.
        File(TemplatePaths.localPath(app, template)).delete()
        assertNull(AETemplateConfigManager.getCachedConfig(template))

        val config = checkAndAwaitConfig(template)
        assertEquals("t1001", config.id)
        assertEquals("t1001", AETemplateConfigManager.getCachedConfig(template)?.id)

        // Removing the package file alone makes getCachedConfig return null again, even though the
        // config was delivered moments before.
        File(TemplatePaths.localPath(app, template)).delete()
        assertNull(AETemplateConfigManager.getCachedConfig(template))
        AETemplateConfigManager.cancel(template)
    }

    @Test
    fun aPartialPackageLeftOnDiskIsDownloadedAgain() {
        val template = TemplateResponse().apply { id = "t1001"; file = "files/t1001.zip" }
        val zip = File(TemplatePaths.localPath(RuntimeEnvironment.getApplication(), template))
        // The unpacked folder next to the zip is removed, so only the partial zip is left on disk.
        File(zip.parentFile, "t1001").deleteRecursively()
        // A few bytes of text sit where the zip should be; the id assertion below passes only if
        // the manager fetched the full package instead of using this file.
        zip.apply { parentFile?.mkdirs() }.writeText("partial")

        val config = checkAndAwaitConfig(template)
        assertEquals("t1001", config.id)
        AETemplateConfigManager.cancel(template)
    }

    /** Checks the template as the app does and waits (at most 10 s) for the config it delivers. */
    private fun checkAndAwaitConfig(template: TemplateResponse): AETemplateConfig = runBlocking {
        // The collector runs on the IO dispatcher, so it can wait while the runBlocking thread
        // goes on to call checkAETemplate.
        val waiting = CoroutineScope(Dispatchers.IO).async {
            withTimeout(10_000) { AETemplateConfigManager.getConfigFlow(template).first() }
        }
        // The 100 ms pause gives the collector time to subscribe before the check starts, so a
        // config emitted right away is not missed.
        Thread.sleep(100)
        AETemplateConfigManager.checkAETemplate(mapOf(), template)
        // If no config arrives within 10 s, withTimeout throws TimeoutCancellationException, and
        // await rethrows it and fails the test.
        waiting.await()
    }
}

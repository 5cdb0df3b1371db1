/*
 * Checks RegionsLimitViewModel's two requests against a local HttpServer. The server looks up each
 * reply by request path in answers, and any other path gets 404 with no body. setUp points the
 * server-URL property at the server before initialising the cache and the HTTP layer, and tearDown
 * restores or clears it. awaitValue idles the main looper until a condition holds or 10 s pass,
 * and returns the last value read. settle idles fifteen times, about 20 ms apart, for the case
 * where nothing should change.
 */
package com.bribeza.base.viewmodel

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.http.api.HttpDefaults
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RegionsLimitViewModelTest {

    private lateinit var server: HttpServer
    private var setting: String? = null
    private val answers = HashMap<String, Pair<Int, String>>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val (status, body) = answers[exchange.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            // −1 tells HttpServer that no body follows; a length of 0 would mean a chunked body
            // instead.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        setting = System.getProperty("video.maker.server")
        System.setProperty("video.maker.server", "http://127.0.0.1:${server.address.port}/")
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        val url = HttpDefaults.serverUrl()
        HttpConfig.setConfig("", url, "", 0, url, "", 0)
    }

    @After
    fun tearDown() {
        server.stop(0)
        setting?.let { System.setProperty("video.maker.server", it) } ?: System.clearProperty("video.maker.server")
    }

    private fun <T> awaitValue(read: () -> T, until: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (!until(read()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()
    }

    private fun settle() {
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun appEnableStateIsTheServerCodeAndStaysUnsetOnFailure() {
        // The outer error 3 is the value expected in appEnableState, not the inner error 0.
        answers["/hi"] = 200 to """{"error":3,"msg":"region locked","data":{"error":0,"msg":"","lock":"1"}}"""
        val model = RegionsLimitViewModel()
        model.isAppEnable()
        // −1 is the unset value, so waiting ends as soon as any server code is posted.
        assertEquals(3, awaitValue({ model.appEnableState.value }) { it != -1 })

        // A 500 reply sets no value; settle gives it time to change, and the state must still be
        // −1 afterwards.
        answers["/hi"] = 500 to "{}"
        val failed = RegionsLimitViewModel()
        failed.isAppEnable()
        settle()
        assertEquals(-1, failed.appEnableState.value)
    }

    @Test
    fun whitelistIsTrueOnlyForASuccessCode() {
        answers["/goddo/block_white_list"] = 200 to """{"error":0,"msg":"","data":true}"""
        val model = RegionsLimitViewModel()
        model.addWhitelist()
        assertEquals(true, awaitValue({ model.whitelistResult.value }) { it == true })

        // Error 4 is not a success code, so the same model's result turns from true to false.
        answers["/goddo/block_white_list"] = 200 to """{"error":4,"msg":"no","data":false}"""
        model.addWhitelist()
        assertEquals(false, awaitValue({ model.whitelistResult.value }) { it == false })
    }
}

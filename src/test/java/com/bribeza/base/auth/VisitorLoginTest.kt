/*
 * Runs BaseAuthManager's visitor login against a local HttpServer and checks what is sent, what
 * user is stored and when listeners hear of it. The server records each request as path, a space
 * and body in bodies, and replies with the current status and answer, which each test sets before
 * calling initUserInfo. setUp points the server-URL system property at the server's port before
 * initialising the cache and the HTTP layer, then passes HttpDefaults.serverUrl to HttpConfig.
 * tearDown restores or clears that property and clears the user. waitFor keeps idling the main
 * looper so that posted callbacks run while the server answers.
 */
package com.bribeza.base.auth

import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.cache.storage.YoloCache
import com.bribeza.http.api.HttpDefaults
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class VisitorLoginTest {

    private lateinit var server: HttpServer
    private val bodies = LinkedBlockingQueue<String>()
    /**
     * Status and body the server sends for the next request; tests change them between calls.
     */
    private var status = 200
    private var answer = ""
    /**
     * The property's value before the test, put back in tearDown.
     */
    private var setting: String? = null

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            bodies.add("${exchange.requestURI.path} ${String(exchange.requestBody.readBytes())}")
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte count is sent as the length, so the reply is one fixed-size body.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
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
        // Each test starts with no stored user, because initUserInfo sends no request while a user
        // is signed in.
        BaseAuthManager.setCurrentUser(null)
    }

    @After
    fun tearDown() {
        server.stop(0)
        // If the property was unset before, it is cleared rather than left pointing at the stopped
        // server.
        setting?.let { System.setProperty("video.maker.server", it) } ?: System.clearProperty("video.maker.server")
        BaseAuthManager.setCurrentUser(null)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Gives up after 10 s even if the condition never holds, and the assertions that follow
        // then fail.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun visitorLoginStoresTheUserAndTellsListeners() {
        answer = """{"error":0,"msg":"","data":{"uid":"u1","token":"t1","profile":{"is_visitor":true}}}"""
        var told = 0
        BaseAuthManager.instance.addAuthStateListener { told++ }

        BaseAuthManager.instance.initUserInfo()
        waitFor { told > 0 }

        // Waits up to 1 s for the recorded request; the !! fails the test if none arrived.
        val (path, body) = bodies.poll(1, TimeUnit.SECONDS)!!.split(" ", limit = 2)
        assertEquals("/login/visitor", path)
        val json = JsonParser.parseString(body).asJsonObject
        assertEquals("Android", json["os"].asString)
        // Empty device fields are sent as "empty".
        assertTrue(json.entrySet().none { it.value.isJsonPrimitive && it.value.asString.isEmpty() })
        val user = BaseAuthManager.getUser()!!
        assertEquals("visitor", user.loginWith)
        assertEquals("u1", user.uid)
        assertEquals("t1", user.token)
        assertTrue(BaseAuthManager.instance.isVisitorUser())
        // The listener ran exactly once for this login.
        assertEquals(1, told)

        // A signed-in user asks for no second visitor account.
        BaseAuthManager.instance.initUserInfo()
        // No request within 300 ms counts as none sent.
        assertNull(bodies.poll(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun refusedOrFailedLoginLeavesNoUser() {
        answer = """{"error":5,"msg":"refused","data":null}"""
        BaseAuthManager.instance.initUserInfo()
        // The refusal comes with HTTP 200, so only the error code in the body keeps the user from
        // being stored.
        assertEquals("/login/visitor", bodies.poll(10, TimeUnit.SECONDS)!!.substringBefore(" "))
        // No listener is waited on here, so a short sleep plus one idle gives the reply time to be
        // handled before the user is checked.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(BaseAuthManager.getUser())

        // Second case: the HTTP status itself is 500.
        status = 500
        answer = "{}"
        BaseAuthManager.instance.initUserInfo()
        assertEquals("/login/visitor", bodies.poll(10, TimeUnit.SECONDS)!!.substringBefore(" "))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(BaseAuthManager.getUser())
    }

    @Test
    fun successCodesOtherThanZeroStillCount() {
        // 7 and 8 count as success like 0.
        answer = """{"error":7,"msg":"","data":{"uid":"u7","token":"t7"}}"""
        BaseAuthManager.instance.initUserInfo()
        // Waits on the stored user itself, since this test adds no listener.
        waitFor { BaseAuthManager.getUser() != null }
        assertEquals("u7", BaseAuthManager.getUser()!!.uid)
    }
}

/*
 * Checks AuthManager.onAuthError: it clears the current user and requests a visitor account at
 * /login/visitor. For codes 1 and 6 it also shows a toast saying why. A local HttpServer records
 * request paths and answers every one with the same JSON error body. setUp points the
 * "video.maker.server" property at that server and initialises utilities, cache and HTTP. It then
 * feeds HttpDefaults.serverUrl() into HttpConfig. tearDown restores the property and clears the
 * user.
 */
package com.bribeza.video.common.auth

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.BaseAuthManager
import com.bribeza.base.auth.bean.User
import com.bribeza.cache.storage.YoloCache
import com.bribeza.http.api.HttpDefaults
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AuthErrorResetTest {

    private lateinit var server: HttpServer
    private val paths = LinkedBlockingQueue<String>()
    private var setting: String? = null

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            // Every request gets this same error answer, so the test only observes the path and
            // the local effects of the reset.
            val bytes = """{"error":5,"msg":"refused","data":null}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The earlier value is kept so tearDown can restore it, or clear the property if it was
        // unset.
        setting = System.getProperty("video.maker.server")
        System.setProperty("video.maker.server", "http://127.0.0.1:${server.address.port}/")
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        YoloCache.init(app)
        YoloRepositoryHttpInitializer().create(app)
        // Read after the property is set, so requests go to the local server.
        val url = HttpDefaults.serverUrl()
        HttpConfig.setConfig("", url, "", 0, url, "", 0)
    }

    @After
    fun tearDown() {
        server.stop(0)
        setting?.let { System.setProperty("video.maker.server", it) } ?: System.clearProperty("video.maker.server")
        BaseAuthManager.setCurrentUser(null)
    }

    private fun signIn() {
        AuthManager.getInstance().updateUser(User().apply { uid = "u1"; token = "t1" })
        // Lets main-looper work queued by updateUser finish before the error arrives.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // utilcode's ToastUtils shows its text in a view of its own.
    private fun toastText(): String? {
        // A custom view is read directly when it is a TextView, otherwise through its
        // android.R.id.message child; without a view, Robolectric's recorded text is used.
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        return (view as? TextView ?: view.findViewById<TextView>(android.R.id.message))?.text?.toString()
    }

    @Test
    fun authErrorDropsTheUserAsksForAVisitorAccountAndSaysWhy() {
        val manager = AuthManager.getInstance()
        // Registered so BaseAuthManager.getAuthManager() returns this manager.
        BaseAuthManager.setAuthManager(manager)
        val messages = mapOf(1 to "Sign-in failed, please try again", 6 to "Your sign-in has expired, please try again")
        for ((code, text) in messages) {
            signIn()
            BaseAuthManager.getAuthManager().onAuthError(code)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(BaseAuthManager.getUser())
            // poll waits up to ten seconds, and each code must produce exactly one visitor
            // request.
            assertEquals("/login/visitor", paths.poll(10, TimeUnit.SECONDS))
            assertEquals(text, toastText())
        }
        // Other codes reset the account without a message.
        ShadowToast.reset()
        signIn()
        manager.onAuthError(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(BaseAuthManager.getUser())
        assertNull(ShadowToast.getLatestToast())
    }
}

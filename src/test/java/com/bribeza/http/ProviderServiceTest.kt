/*
 * Checks that ProviderCache hands out one shared provider per class, and that services built from
 * it put the non-empty path keys as folders between the base URL and the call's path. A local JDK
 * HttpServer on a system-chosen port records each request URI in a queue. setUp starts that server
 * and writes its address into the companion's base. It then initialises the HTTP layer. tearDown
 * stops the server and clears the cache, so each test builds its provider again.
 */
package com.bribeza.http

import android.app.Application
import com.bribeza.repository.data.source.api.HttpApi
import com.bribeza.repository.http.initializer.YoloRepositoryHttpInitializer
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProviderServiceTest {

    class LocalProvider : HttpProvider {
        override fun getKey(): String = "yolo_http_key"
        override fun clientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        /**
         * Reads the companion field each time it is called, so it returns the address set in
         * setUp.
         */
        override fun baseUrl(serverClass: Class<*>): String = base
    }

    companion object {
        var base = ""
    }

    private lateinit var server: HttpServer
    private val paths = LinkedBlockingQueue<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and a backlog of 0 keeps the default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same "ok" answer; the recorded URI includes the query string.
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.toString())
            val bytes = "ok".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}/"
        YoloRepositoryHttpInitializer().create(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Clearing the cache means the assertSame check in the next test covers a newly built
        // provider.
        ProviderCache.clear()
    }

    @Test
    fun providersAreSharedAndPathKeysExtendTheBaseUrl() {
        val provider = ProviderCache.provider(LocalProvider::class.java)
        assertSame(provider, ProviderCache.provider(LocalProvider::class.java))

        runBlocking {
            // Empty path keys are skipped; each other key adds a folder to the base URL.
            provider.service(HttpApi::class.java, "v2", "", null, "app")
                .queryGet("list", mapOf("page" to 2)).first()
            provider.service(HttpApi::class.java).queryGet("list", emptyMap()).first()
        }
        // The keys "v2", "", null and "app" leave "v2" and "app", which gives /v2/app/ before the
        // call path and its query.
        assertEquals("/v2/app/list?page=2", paths.poll(5, TimeUnit.SECONDS))
        // With no path keys the call path sits directly under the base URL.
        assertEquals("/list", paths.poll(5, TimeUnit.SECONDS))
    }
}

/*
 * Checks the interceptor from EncryptingClientConfig.clientBuilder. A JSON POST body is encrypted
 * with a per-request 16-character IV, Base64-encoded and signed with HMAC-MD5 in Authorization.
 * The IV goes in X-Yolo-Auth and the token in x-token. An answer carrying X-Yolo-Auth is decrypted
 * with that header's value. ReversingClient's cipher lets the test recompute exactly what was
 * sent. A local HttpServer records the method, three headers and body of each request, and answers
 * "secret".
 */
package com.bribeza.repository.http.core

import android.app.Application
import android.util.Base64
import com.bribeza.repository.http.util.HttpMediaType
import com.bribeza.repository.http.util.crypto.HmacMd5Util
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptingClientTest {

    /** The base client with a reversible stand-in cipher, so the interceptor's rules can be seen. */
    private class ReversingClient : EncryptingClientConfig() {
        override fun baseUrl(serverClass: Class<*>): String = ""
        override fun xToken(): String = "token-1"
        /**
         * For example, iv "abc" and {"a":1} encrypt to the bytes of }1:"a"{cba; decrypt only
         * prefixes the IV, so an answer reads "iv:body".
         */
        override fun encrypt(iv: String, data: String): ByteArray = (iv + data).reversed().toByteArray()
        override fun decrypt(iv: String, data: ByteArray): String? = "$iv:" + String(data)
    }

    /**
     * What the server saw for one request, with each header null when absent.
     */
    private data class Seen(val method: String, val headers: Map<String, String?>, val body: String)

    private lateinit var server: HttpServer
    private val seen = LinkedBlockingQueue<Seen>()
    /**
     * When non-null, the server sends it as the answer's X-Yolo-Auth header, which makes the
     * client decrypt the answer.
     */
    private var answerIv: String? = null

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val h = exchange.requestHeaders
            seen.add(Seen(exchange.requestMethod,
                listOf("Authorization", "X-Yolo-Auth", "x-token").associateWith { h.getFirst(it) },
                String(exchange.requestBody.readBytes())))
            answerIv?.let { exchange.responseHeaders.add("X-Yolo-Auth", it) }
            val bytes = "secret".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // ReversingClient only needs the HMAC key here; the other settings are empty or zero.
        HttpConfig.setConfig("hmac-key", "", "", 0, "", "", 0)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun url() = "http://127.0.0.1:${server.address.port}/x"

    @Test
    fun jsonPostIsEncryptedSignedAndTheAnswerDecrypted() {
        answerIv = "answer-iv"
        val client = ReversingClient().clientBuilder().build()
        val response = client.newCall(
            Request.Builder().url(url()).post("""{"a":1}""".toRequestBody(HttpMediaType.mediaType)).build()
        ).execute()
        // Body "secret" with header "answer-iv" decrypts to "answer-iv:secret".
        assertEquals("answer-iv:secret", response.body!!.string())

        val request = seen.poll(5, TimeUnit.SECONDS)!!
        val iv = request.headers["X-Yolo-Auth"]!!
        assertEquals(16, iv.length)
        assertEquals("token-1", request.headers["x-token"])
        // The expected body is rebuilt from the IV the server received, with flag 0
        // (Base64.DEFAULT), so it must match the client's encoding exactly.
        val sent = Base64.encodeToString((iv + """{"a":1}""").reversed().toByteArray(), 0)
        assertEquals(sent, request.body)
        // The signature covers the Base64 text as sent, keyed with "hmac-key".
        assertEquals(HmacMd5Util.hmacMd5Hex(sent, "hmac-key"), request.headers["Authorization"])
    }

    @Test
    fun otherRequestsAndPlainAnswersPassUnchanged() {
        val client = ReversingClient().clientBuilder().build()
        assertEquals("secret", client.newCall(Request.Builder().url(url()).build()).execute().body!!.string())
        val get = seen.poll(5, TimeUnit.SECONDS)!!
        // A GET still carries a 16-character IV but has no body, so no Authorization is added.
        assertEquals(16, get.headers["X-Yolo-Auth"]!!.length)
        assertNull(get.headers["Authorization"])

        // A body of another media type is sent as it is.
        client.newCall(Request.Builder().url(url()).post("a=1".toRequestBody(null)).build()).execute().close()
        val form = seen.poll(5, TimeUnit.SECONDS)!!
        assertEquals("a=1", form.body)
        assertNull(form.headers["Authorization"])
    }

    @Test
    fun withoutTheCipherKeyTheCommonClientSendsNoPlainBody() {
        // The key decoder is a stand-in that yields no key, so encryption fails.
        HttpConfig.setConfig("hmac-key", "", "", com.bribeza.yolohttp.R.raw.catcut, "",
            "common-token", com.bribeza.yolohttp.R.raw.common)
        val client = EncryptingCommonClientConfig().clientBuilder().build()
        val post = client.newCall(
            Request.Builder().url(url()).post("""{"a":1}""".toRequestBody(HttpMediaType.mediaType)).build()
        )
        // The failure happens inside the client, so the 500 ms poll below finds no request at the
        // server.
        assertThrows(Exception::class.java) { post.execute() }
        assertNull(seen.poll(500, TimeUnit.MILLISECONDS))

        // A GET still goes out with the common token; an answer it cannot decrypt ends empty.
        answerIv = "answer-iv"
        // With answerIv set, the answer is treated as encrypted; decryption yields nothing, so the
        // body reads empty instead of "secret".
        assertEquals("", client.newCall(Request.Builder().url(url()).build()).execute().body!!.string())
        assertEquals("common-token", seen.poll(5, TimeUnit.SECONDS)!!.headers["x-token"])
    }
}

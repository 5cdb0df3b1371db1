/*
 * Provides the shared OkHttp builder for servers whose traffic is encrypted. Its first interceptor
 * makes an IV for each request. For POST bodies of HttpMediaType.mediaType it encrypts the body
 * with the subclass's encrypt, Base64-encodes the result and signs it through HmacMd5Util with
 * HttpConfig's key. It adds the IV and x-token headers, and on the way back it decrypts any body
 * whose response carries an IV header. A second interceptor logs at BODY level through a
 * DecryptingLogger that reuses decrypt. Subclasses supply only encrypt, decrypt, xToken and the
 * base URL.
 */
package com.bribeza.repository.http.core

import android.text.TextUtils
import android.util.Base64
import com.bribeza.repository.http.util.HttpMediaType
import com.bribeza.repository.http.util.crypto.HmacMd5Util
import com.bribeza.repository.http.util.crypto.RandomHex
import com.bribeza.http.HttpProvider
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * Base HTTP configuration whose single cached builder encrypts POST bodies of one media type,
 * signs them, and decrypts responses that carry an IV header.
 */
abstract class EncryptingClientConfig : HttpProvider {

    /**
     * Built once by builder(); timeouts and dns changed after the first call do not reach the
     * cached builder.
     */
    var cachedBuilder: OkHttpClient.Builder? = null
    var connectTimeout: Long = 10000
    var readTimeout: Long = 30000
    var writeTimeout: Long = 30000
    var dns: Dns? = null

    /**
     * final, so every subclass reports the same key.
     */
    final override fun getKey(): String {
        return "yolo_http_key"
    }

    /**
     * Read on every signed request rather than cached, so the key HttpConfig holds at send time is
     * the one used.
     */
    private fun fetchSecret(): String {
        return HttpConfig.authorizationHmacMd5Key
    }

    /**
     * The interceptor is added only when the builder is first created, so repeated calls never
     * stack duplicate interceptors.
     */
    final override fun clientBuilder(): OkHttpClient.Builder {
        if (cachedBuilder == null) {
            cachedBuilder = OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(object : Interceptor {
                    // This interceptor is added before the logger, so the logger sees the already
                    // encrypted request and the still encrypted response; that is why the logger
                    // needs its own decrypt.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        val requestBody = request.body
                        val newRequestBuilder = request.newBuilder()
                        // A fresh 16-character IV is made for every request and sent in
                        // X-Yolo-Auth even when the body is not encrypted.
                        val iv = RandomHex.randomHex(16)

                        // 只对POST请求加密请求体
                        if (request.method == "POST") {
                            // The content type must equal HttpMediaType.mediaType exactly,
                            // parameters included. Other POST bodies, bodiless POSTs and every
                            // non-POST request go out unencrypted.
                            val mediaType = requestBody?.contentType()
                            // 只对指定类型的请求体进行加密
                            if (requestBody != null && mediaType != null &&
                                mediaType == HttpMediaType.mediaType
                            ) {
                                // The body is drained into a buffer because a RequestBody can only
                                // be read by writing it to a sink.
                                val sourceBuffer = Buffer()
                                requestBody.writeTo(sourceBuffer)

                                // Read as UTF-8 text because encrypt takes a String.
                                val requestJson = sourceBuffer.readByteString().utf8()
                                // Flag 0 is Base64.DEFAULT, which wraps lines, so the signature is
                                // computed over the exact wrapped text that is sent.
                                val encryptBytes = Base64.encodeToString(encrypt(iv, requestJson), 0)
                                // 对加密后的请求体签名
                                val auth = HmacMd5Util.hmacMd5Hex(
                                    encryptBytes,
                                    fetchSecret()
                                ) ?: ""
                                // When signing yields null or empty, the request still goes out
                                // encrypted but with no Authorization header.
                                if (!TextUtils.isEmpty(auth)) {
                                    newRequestBuilder.addHeader("Authorization", auth)
                                }
                                // Replaces the original body but keeps the same media type, so the
                                // server receives the Base64 text instead of the JSON.
                                newRequestBuilder.post(
                                    encryptBytes.toRequestBody(HttpMediaType.mediaType)
                                )
                            }
                        }

                        // Added after any encryption, so the server receives the same IV that
                        // encrypt() used.
                        newRequestBuilder.addHeader("X-Yolo-Auth", iv)
                        // xToken is called for every request, so a changed token takes effect on
                        // the very next call.
                        newRequestBuilder.addHeader(
                            "x-token",
                            xToken()
                        )
                        val response = chain.proceed(newRequestBuilder.build())
                        // 响应头带有IV时解密响应体
                        val header = response.header("X-Yolo-Auth", "")!!
                        // A missing header defaults to empty, so plain responses pass through
                        // unchanged and only responses carrying an IV are decrypted.
                        if (!TextUtils.isEmpty(header)) {
                            val body = response.body
                            if (body != null) {
                                // bytes() consumes the original body; a failed decrypt becomes an
                                // empty body rather than an exception.
                                val decrypt = decrypt(header, body.bytes()) ?: ""
                                // The rebuilt response keeps its status and headers, including the
                                // IV header, and swaps only the body for the decrypted text in the
                                // original content type.
                                return response.newBuilder()
                                    .body(decrypt.toResponseBody(body.contentType()))
                                    .build()
                            }
                        }
                        // Reached for responses with no IV header or with no body.
                        return response
                    }
                }).addInterceptor(
                    HttpLoggingInterceptor(
                        object : com.bribeza.repository.http.logger.DecryptingLogger() {
                            // Lets the logger print decrypted bodies by reusing this class's
                            // decrypt with the same empty-string fallback.
                            override fun decrypt(initVector: String, encrypted: ByteArray): String {
                                // Qualified with the enclosing class so the config's decrypt runs,
                                // not this logger's own method of the same name.
                                return this@EncryptingClientConfig.decrypt(initVector, encrypted) ?: ""
                            }
                        }
                    ).setLevel(HttpLoggingInterceptor.Level.BODY).apply {
                        // Redaction keeps the signature and token out of BODY-level logs.
                        redactHeader("Authorization")
                        redactHeader("x-token")
                    }
                )
        }
        // The builder is shared, so every service built on this config gets both interceptors.
        return cachedBuilder!!
    }

    /**
     * Value sent as the x-token header on every request.
     */
    abstract fun xToken(): String

    /**
     * Receives the same IV string that is then sent in X-Yolo-Auth, and returns raw bytes that the
     * interceptor Base64-encodes before signing.
     */
    abstract fun encrypt(iv: String, data: String): ByteArray?

    abstract fun decrypt(iv: String, data: ByteArray): String?
}

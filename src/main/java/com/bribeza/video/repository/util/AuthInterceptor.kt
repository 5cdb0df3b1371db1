/*
 * Adds auth headers to each request passing through it and encrypts some request bodies, then
 * decrypts marked responses. A random string is made once per call and sent in X-Yolo-Auth. For a
 * POST whose body has HttpMediaType.mediaType, that string encrypts the body, which is then
 * Base64-encoded and signed with HMAC-MD5 in Authorization. If a response carries its own
 * X-Yolo-Auth header, the body is Base64-decoded and decrypted with that header's value before
 * callers read it.
 */
package com.bribeza.video.repository.util

import android.text.TextUtils
import android.util.Base64

import com.bribeza.base.app.BaseApplication
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.util.HttpMediaType
import com.bribeza.repository.http.util.cipher.PickBurmeseAppending
import com.bribeza.repository.http.util.crypto.HmacMd5Util

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

class AuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val body = request.body
        val newBuilder = request.newBuilder()
        // Made once per request so the same value both keys the body encryption and goes out in
        // the X-Yolo-Auth header below.
        val realAuth = PickBurmeseAppending.newRandomString()
        if ("POST" == request.method) {
            // Matching POST bodies are sent encrypted and Base64-encoded, signed with an HMAC in the Authorization header
            if (body != null && body.contentType() != null && body.contentType() == HttpMediaType.mediaType) {
                val buffer = Buffer()
                // The whole body is buffered in memory and read as UTF-8 text before encryption.
                body.writeTo(buffer)
                val str = buffer.readByteString().utf8()
                // Flag 0 is Base64.DEFAULT; the HMAC below is taken over this Base64 text, not
                // over the plain body.
                val encodeToString = Base64.encodeToString(
                    PickBurmeseAppending.encrypt(
                        BaseApplication.appContext,
                        realAuth,
                        str
                    ), 0
                )
                var authorization =
                    HmacMd5Util.hmacMd5Hex(encodeToString, HttpConfig.authorizationHmacMd5Key)
                // A null HMAC still sends an Authorization header, only with an empty value.
                if (authorization == null) {
                    authorization = ""
                }
                newBuilder.addHeader("Authorization", authorization)
                // Swaps in the encoded text as the new body with the same media type.
                newBuilder.post(
                    encodeToString.toRequestBody(
                        HttpMediaType.mediaType
                    )
                )
            }
        }
        // Added for every method, including POSTs whose bodies were sent unencrypted.
        newBuilder.addHeader("X-Yolo-Auth", realAuth)
        newBuilder.addHeader("x-token", HttpConfig.xToken)
        request = newBuilder.build()
        var proceed = chain.proceed(request)
        // Decryption uses the server's header value, not the realAuth sent with the request.
        val auth = proceed.header("X-Yolo-Auth")
        if (!TextUtils.isEmpty(auth)) {
            // Responses carrying X-Yolo-Auth have a Base64-encoded encrypted body
            val body2 = proceed.body
            if (body2 != null) {
                // bytes() consumes the original body, so it is rebuilt here; a null decrypt result
                // becomes an empty body.
                proceed = proceed.newBuilder().body(
                    (PickBurmeseAppending.decrypt(
                        BaseApplication.appContext,
                        auth,
                        Base64.decode(body2.bytes(), 0)
                    ) ?: "").toResponseBody(
                        body2.contentType()
                    )
                ).build()
            }
        }
        return proceed
    }
}

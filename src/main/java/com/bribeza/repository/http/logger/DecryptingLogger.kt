/*
 * Collects the OkHttp logging lines of one exchange in a buffer and decrypts body lines with a
 * decrypt() that subclasses supply. The whole block goes to StorageLog when the end line arrives.
 * The remembered auth value stays set across exchanges until a later header replaces it.
 */
package com.bribeza.repository.http.logger

import android.text.TextUtils

import com.bribeza.storage.StorageLog
import com.bribeza.repository.http.constants.HttpConstants

import okhttp3.logging.HttpLoggingInterceptor

abstract class DecryptingLogger : HttpLoggingInterceptor.Logger {
    private val buffer: StringBuffer = StringBuffer()

    // Value of the last X-Yolo-Auth header, passed to decrypt() as the init vector
    private var authToken: String = ""

    override fun log(message: String) {
        if (TextUtils.isEmpty(message)) return
        val parts = message.split(": ")
        if (message.lowercase().contains("X-Yolo-Auth".lowercase())) {
            // For the line "X-Yolo-Auth: abc", the value after the last ": " is "abc".
            authToken = parts.last()
        }
        if (HttpConstants.isRequestOrResponseLine(message)) {
            buffer.setLength(0)
            buffer.append("↓\n")
        }
        // Header and request/response lines are kept as they are; other lines are treated as encrypted bodies
        val log = if (message.contains(": ")
                    || message.contains("-->")
                    || message.contains("<--")
        ) {
            message
        } else {
            try {
                "decrypt->" + decrypt(
                    authToken, message.toByteArray()
                ).also {
                    buffer.append(message)
                    // This runs only after decrypt returns, so the raw line comes before its
                    // decrypted form. A failed decrypt leaves only the raw line.
                    if (buffer.lastIndexOf("\n") != buffer.length - 1) buffer.append("\n")
                }
            } catch (e: Throwable) {
                message
            }
        }

        buffer.append(log).append("\n")

        if (HttpConstants.isEndLine(message)) {
            try {
                // Drops the trailing newline so the logged block does not end with an empty line.
                buffer.deleteCharAt(buffer.lastIndexOf("\n"))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            StorageLog.logDebug("yolo_http_tag", buffer.toString())
        }
    }

    abstract fun decrypt(initVector: String, encrypted: ByteArray): String
}

/*
 * Buffers the OkHttp logging lines of one exchange, starting fresh at each request or response
 * line. At the end line it logs the joined block to StorageLog, leaving every line unchanged.
 */
package com.bribeza.repository.http.logger

import android.text.TextUtils

import com.bribeza.storage.StorageLog
import com.bribeza.repository.http.constants.HttpConstants

import okhttp3.logging.HttpLoggingInterceptor

class PlainLogger : HttpLoggingInterceptor.Logger {
    private val buffer: StringBuffer = StringBuffer()

    override fun log(message: String) {
        if (TextUtils.isEmpty(message)) return

        if (HttpConstants.isRequestOrResponseLine(message)) {
            buffer.setLength(0)
            buffer.append("↓\n")
        }

        buffer.append(message).append("\n")

        if (HttpConstants.isEndLine(message)) {
            try {
                // Removes the newline appended after the end line, so the block ends on text.
                buffer.deleteCharAt(buffer.lastIndexOf("\n"))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            StorageLog.logDebug("yolo_http_tag", buffer.toString())
        }
    }
}

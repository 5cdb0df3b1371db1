/*
 * Copies a downloaded response body into a file, then runs a callback once the file is flushed and
 * closed.
 */
package com.video.music.editor.maker.viewmodel.activity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.flow.FlowCollector

import okhttp3.ResponseBody

internal class DownloadFileCollector(
    private val file: File,
    private val function: () -> Unit
) : FlowCollector<ResponseBody> {
    override suspend fun emit(value: ResponseBody) {
        val inputStream = value.byteStream()
        val fos = FileOutputStream(file)

        // Buffer and read size match at 8192 bytes, so each chunk fits the buffer.
        val buffer = ByteArray(8192)
        var count = 0

        val bis = BufferedInputStream(inputStream, 8192)
        // A read returns -1 at end of stream, and count holds each chunk's byte count.
        while(bis.read(buffer, 0, 8192).also {
                count = it
            } != -1){
            fos.write(buffer, 0, count)
        }

        fos.flush()
        bis.close()
        fos.close()
        inputStream.close()

        function()
    }
}

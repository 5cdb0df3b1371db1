/*
 * Appends text lines to a file through a buffered writer opened in append mode. open records the
 * file, creates it and any missing parent directories when absent, then opens the writer.
 * writeLine writes and flushes one line per call, and close releases the writer and clears all
 * three fields, so isReady stays false until open succeeds again.
 */
package com.bribeza.log.report.lock

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

class ReportFileWriter : ReportWriter {

    private var fileName: String? = null
    private var file: File? = null
    private var writer: BufferedWriter? = null


    override fun getFile(): File? {
        return file
    }

    override fun getFileName(): String? {
        return fileName
    }

    /**
     * Ready only while a writer is held and the recorded file still exists, so deleting the file
     * on disk makes this false even with the writer open.
     */
    override val isReady: Boolean
        get() = writer != null && file != null && file!!.exists()

    fun onNewFile(file: File?) {}
    override fun open(file: File?): Boolean {
        this.fileName = file!!.getName()
        this.file = file
        // Set only when this call creates the file, so onNewFile runs for new files and not for
        // existing ones.
        var newFile = false
        if (this.file == null || !this.file!!.exists()) {
            newFile = true
            //try create file if file miss
            try {
                //try create dirs
                val parent = this.file!!.getParentFile()
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }
                this.file!!.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
                close()
                return false
            }
        }
        try {
            // The true flag appends to existing content instead of truncating it.
            writer = BufferedWriter(FileWriter(this.file!!, true))
            if (newFile) {
                onNewFile(this.file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            close()
            return false
        }
        return true
    }

    override fun writeLine(str: String?) {
        try {
            writer?.write(str)
            writer?.newLine()
            // Flushing after every line puts each line on disk at once; write errors are printed
            // and swallowed, so callers get no signal.
            writer?.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun close(): Boolean {
        try {
            writer?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        writer = null
        fileName = null
        file = null
        return true
    }
}

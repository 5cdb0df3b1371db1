/*
 * Buffers tracking logs as JSON strings in a queue, writes them to a backup file and uploads that
 * file through a remote source. enqueue serializes a log and calls start. start launches a file
 * job and a network job, each only when not already active, and each polls once a second. The file
 * job drains the queue into the backup file, or into a cache file while an upload holds
 * writeMutex; later passes copy the cached lines into the backup file. The network job parses the
 * backup file into one request and deletes the file after an error-free upload.
 */
package com.bribeza.log.report.lock

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileUtils
import com.bribeza.log.report.data.request.MapConfirmCanadian as TrackLog
import com.bribeza.log.report.data.request.PickBurmeseAppending as TrackRequest
import com.bribeza.log.report.data.source.remote.PickBurmeseAppending as TrackRemoteSource
import com.bribeza.log.report.lock.PickBurmeseAppending as TrackFileWriter
import java.io.File
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TrackWork {
    const val TAG = "TrackWork"

    const val BACKUP_NAME = "TrackWork.backup"
    const val BACKUP_CACHE_NAME = "TrackWork.backupcache"
    private val scope = CoroutineScope(Dispatchers.IO)

    private var networkJob: Job? = null
    private var fileJob: Job? = null
    private var flag = false
    /**
     * Holds each enqueued log already serialized to JSON; it has no set capacity, so put does not
     * wait for space.
     */
    private val logQueue: BlockingQueue<String> = LinkedBlockingDeque()
    /**
     * One File per name, so both jobs see the same object; synchronized because both jobs call
     * getFile concurrently.
     */
    private val fileMap: MutableMap<String, File> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Held while the backup file is written or uploaded, so writing and uploading never overlap;
     * printlnFile checks it to pick the backup or the cache file.
     */
    private val writeMutex = Mutex()
    /**
     * Guards writing queued logs into the cache file while an upload owns the backup file.
     */
    private val uploadMutex = Mutex()

    /**
     * Each writer serves one file, bound to it by openWriter.
     */
    private val backupWriter = TrackFileWriter()
    private val cacheWriter = TrackFileWriter()

    private val trackDir: String
        get() {
            return File(Utils.getApp().filesDir, "track").absolutePath

        }

    fun start() {
        // A job is relaunched only when it is null or finished, so repeated calls from enqueue and
        // printlnFile never start a second copy.
        if (fileJob?.isActive != true) {
            fileJob = scope.launch(Dispatchers.IO) {
                val file = getFile(BACKUP_CACHE_NAME)
                // The job ends once the queue and the cache file are both empty, and waits for the
                // next start.
                while (logQueue.size > 0 || file.length() > 0) {
                    printlnFile()
                    delay(1000)
                }
                log("writeFileJob stop")
            }
        }
        if (networkJob?.isActive != true) {
            networkJob = scope.launch(Dispatchers.IO) {
                val file = getFile(BACKUP_NAME)
                // A missing file has length zero, so this loop ends after a successful upload
                // deletes the file.
                while (file.length() > 0) {
                    uploadFile()
                    delay(1000)
                }
                log("networkJob stop")
            }
        }
    }

    fun enqueue(log: TrackLog) {
        // A failure to serialize or to put is swallowed, but start still runs.
        runCatching { logQueue.put(GsonUtils.toJson(log)) }
        start()
    }

    private fun openWriter(writer: TrackFileWriter, fileName: String) {
        // Calls MapConfirmCanadian with the file only when EmailStepperEstablishment returns
        // false; otherwise the existing writer state is reused.
        if (!writer.EmailStepperEstablishment()) {
            writer.MapConfirmCanadian(getFile(fileName))
        }
    }

    private fun getFile(fileName: String): File {
        return fileMap.getOrPut(fileName) {
            File(filePath(fileName))
        }
    }

    private fun filePath(fileName: String): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append(trackDir)
        if (!stringBuffer.contains(File.separator)) {
            stringBuffer.append(File.separator)
        }
        stringBuffer.append(fileName)
        return stringBuffer.toString()
    }

    private fun takeLog(): String? {
        // take waits until an item exists; callers check size first, and an interrupt gives null.
        return runCatching { logQueue.take() }.getOrNull()
    }

    private fun log(str: String) {
        // Logging is disabled.
    }

    private suspend fun printlnFile() {
        val file = getFile(BACKUP_CACHE_NAME)
        // A held writeMutex means an upload owns the backup file, so queued logs go to the cache
        // file instead.
        if (!writeMutex.isLocked) {
            // Cached lines are moved before newer queued logs, keeping their order in the backup
            // file. The cache file is deleted only if every line was written without an exception.
            if (file.length() > 0) {
                writeMutex.withLock {
                    runCatching {
                        openWriter(backupWriter, BACKUP_NAME)
                        val content = file.inputStream().reader().readLines()
                        content.forEach {
                            backupWriter.YogaCallerShipment(it)
                        }
                        FileUtils.delete(file)
                    }
                }
            } else {
                writeMutex.withLock {
                    runCatching {
                        while (logQueue.size > 0) {
                            val log = takeLog()
                            log?.let {
                                openWriter(backupWriter, BACKUP_NAME)
                                backupWriter.YogaCallerShipment(it)
                                log("printlnFile: $it")

                            }
                        }
                        // Restarts the network job if it has stopped, so the new backup lines get
                        // uploaded.
                        start()
                    }
                }
            }
        } else if (!uploadMutex.isLocked) {
            uploadMutex.withLock {
                runCatching {
                    runBlocking(Dispatchers.IO) {
                        while (logQueue.size > 0) {
                            val log = takeLog()
                            log?.let {
                                openWriter(cacheWriter, BACKUP_CACHE_NAME)
                                cacheWriter.YogaCallerShipment(it)
                                log("printlnCacheFile: $it")

                            }
                        }
                        start()
                    }
                }
            }
        }
    }

    private suspend fun uploadFile() {
        // While the file job writes the backup file, the upload is skipped this tick and tried
        // again a second later.
        if (!writeMutex.isLocked) {
            val file = getFile(BACKUP_NAME)
            if (file.length() > 0) {
                writeMutex.withLock {
                    // A read failure gives a null request, and then the upload is skipped and the
                    // file is kept. Lines that cannot be parsed are skipped.
                    val result = runCatching {
                        withContext(Dispatchers.IO) {
                            val stream = file.inputStream()
                            val content = stream.reader().readLines()
                            stream.close()
                            // Example: a backup with three valid lines and one malformed line
                            // gives a request with three logs.
                            val logs = content.mapNotNull {
                                runCatching {
                                    GsonUtils.fromJson(it, TrackLog::class.java)
                                }.getOrNull()
                            }
                            return@withContext TrackRequest(logs)
                        }
                    }
                    runCatching {
                        runBlocking(Dispatchers.IO) {
                            val logs = result.getOrNull() ?: return@runBlocking
                            var failed = false
                            TrackRemoteSource.PickBurmeseAppending().PickBurmeseAppending(logs)
                                .catch {
                                    failed = true
                                    log("uploadFile: catch ${it.message}")
                                }.collect {
                                    log("uploadFile: collect $logs")
                                }
                            // The backup file is deleted once the flow ends, unless the upload
                            // hit an error that catch handled.
                            if (!failed) {
                                FileUtils.delete(file)
                            }
                        }
                    }
                    log("uploadFile: end")
                }
            }
        }
    }
}

/*
 * Runs every download on one IO scope and keeps three maps keyed by URL: the live info, the
 * replaying flow and the running job. A job waits for any earlier job, streams the body to the
 * file and emits a snapshot whenever the percent changes, then emits 100 or the error. On
 * cancellation or failure, the job deletes the file and removes its own map entry.
 */
package com.bribeza.video.repository.data.livedata

import com.bribeza.video.repository.data.model.media.DownloadInfo
import com.bribeza.video.repository.data.source.repository.DownloadRepository
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Downloads files by URL through the download repository, one job per URL. Progress is kept in a
 * DownloadInfo per URL (percent 0..100, exception on failure) and each change is sent to that URL's
 * flow, which replays its latest value of the current download to a late collector.
 */
object DownloadFileManager {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val infos = ConcurrentHashMap<String, DownloadInfo>()
    private val flows = ConcurrentHashMap<String, MutableSharedFlow<DownloadInfo>>()
    private val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Starts writing the file at url to savePath; a download of the same URL still running is
     * left alone. A failed download leaves no file behind.
     */
    fun download(url: String, savePath: String) {
        val previous = jobs[url]
        // A job that is cancelling is no longer active, so it does not block a new download; it is
        // joined below instead.
        if (previous?.isActive == true) return
        flows[url]?.resetReplayCache() // a new download's collectors must not get the last one's end
        val info = DownloadInfo(url, savePath, System.currentTimeMillis(), 0)
        // Stored before the launch, so getDownloadInfo reports the new download at 0 straight
        // away.
        infos[url] = info
        jobs[url] = scope.launch {
            // Waiting lets the old job's cleanup, which deletes the file at its path, finish
            // before this job writes.
            previous?.join()
            val flow = getDownloadFlow(url)
            val file = File(savePath)
            try {
                // The file is there from the start: a package check that finds it joins this download.
                file.parentFile?.mkdirs()
                file.createNewFile()
                DownloadRepository.getInstance().download(url).collect { body ->
                    body.use {
                        val total = it.contentLength()
                        it.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var read = input.read(buffer)
                                var written = 0L
                                while (read >= 0) {
                                    // Lets cancelDownload stop the copy between buffers.
                                    ensureActive()
                                    output.write(buffer, 0, read)
                                    written += read
                                    // Capped at 99 until the copy ends: 500 of 1000 bytes gives
                                    // 500 * 99 / 1000 = 49. With an unknown length (total 0 or
                                    // less) the percent stays 0 until the final 100.
                                    val percent = if (total > 0) (written * 99 / total).toInt() else 0
                                    if (percent != info.percent) {
                                        info.percent = percent
                                        // emit can suspend while a collector is behind, because
                                        // the flow buffers only its one replay value.
                                        flow.emit(info.snapshot())
                                    }
                                    read = input.read(buffer)
                                }
                                info.size = written
                            }
                        }
                    }
                }
                info.percent = 100
                flow.emit(info.snapshot())
            } catch (e: CancellationException) {
                file.delete()
                // Rethrown after the delete so the job still ends as cancelled. This catch must
                // come before the Exception catch, since CancellationException extends Exception.
                throw e
            } catch (e: Exception) {
                file.delete()
                info.exception = e
                flow.emit(info.snapshot())
            } finally {
                // Removes the entry only if it still holds this job, so a newer download of the
                // same URL keeps its own.
                jobs.remove(url, coroutineContext.job)
            }
        }
    }

    /** A copy for the flow: a collector handles each state as it was sent, not as the download has moved on since. */
    private fun DownloadInfo.snapshot() = DownloadInfo(downloadUrl, savePath, startTime, percent, size, exception)

    fun getDownloadFlow(url: String): MutableSharedFlow<DownloadInfo> =
        flows.getOrPut(url) { MutableSharedFlow(replay = 1) }

    /**
     * The URL's current state; a URL never started gives a fresh info with percent -1.
     */
    fun getDownloadInfo(url: String): DownloadInfo = infos[url] ?: DownloadInfo(url)

    /**
     * Does nothing for a URL that was never started or has already finished.
     */
    fun cancelDownload(url: String) {
        jobs[url]?.cancel()
    }
}

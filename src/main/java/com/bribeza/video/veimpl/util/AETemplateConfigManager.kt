/*
 * Loads the AE template config for a template response and publishes it on a per-template shared
 * flow. The config comes from the cache, from unzipping a local file, or from a fresh download
 * that is then unzipped. checkAETemplate runs each load in an IO coroutine and keeps that job in
 * jobs under the template id, so cancel can stop it. The caches and the jobs map are plain mutable
 * maps keyed by template id and reached from coroutines on Dispatchers.IO. Config flows are built
 * with no replay, so only a subscriber that is already collecting gets an emitted config.
 */
package com.bribeza.video.veimpl.util

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.bribeza.video.repository.constants.TemplatePaths
import com.bribeza.video.repository.data.livedata.DownloadFileManager
import com.bribeza.video.repository.data.model.media.DownloadInfo
import com.bribeza.video.repository.data.model.ve.AETemplateConfig
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.util.report.FunnelReport
import com.bribeza.video.repository.util.report.TemplateDownloadReportUtil
import com.bribeza.video.repository.util.report.VideoCreateFunnelReport
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object AETemplateConfigManager {
    /**
     * Holds unzipped configs by template id; getCachedConfig drops an entry once its target file
     * no longer exists.
     */
    private val configCache = mutableMapOf<String, AETemplateConfig>()
    /**
     * Holds one config flow per template id, made on first request; the shown code never removes
     * an entry.
     */
    private val flowCache = mutableMapOf<String, MutableSharedFlow<AETemplateConfig>>()
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the latest job per template id; a new check overwrites the entry without cancelling an
     * earlier job.
     */
    private val jobs = mutableMapOf<String, Job>()

    fun checkAETemplate(map: Map<String, Any>, templateResponse: TemplateResponse) {
        val startDownloadTime = System.currentTimeMillis()
        val templateKey = templateResponse.id
        // runCatching swallows any exception thrown inside, so a failed load just ends the job
        // with nothing emitted.
        jobs[templateKey] = scope.launch(Dispatchers.IO) {
            runCatching {
                val targetPath = TemplatePaths.localPath(Utils.getApp(), templateResponse)
                val downloadUrl = templateResponse.file
                val cachedConfig = getCachedConfig(templateResponse)
                // Three cases: no cached config means unzip the local file; a cached config whose
                // file is gone is discarded; otherwise the cached config is used.
                val defaultConfig = if (cachedConfig == null) {
                    TemplateUnzipper.unzip(templateResponse)
                } else if (!File(targetPath).exists()) {
                    configCache.remove(templateKey)
                    null
                } else {
                    cachedConfig
                }
                if (defaultConfig != null) {
                    configCache[templateKey] = defaultConfig
                    getConfigFlow(templateResponse).emit(defaultConfig)
                    // Returning from launch ends the whole coroutine, so no download is started
                    // when a config is already at hand.
                    return@launch
                }
                // This is reached when unzip gave nothing or the cache entry was dropped. A file
                // still at the target path whose download runs is followed by the job that started
                // it, so nothing is done; any other file there is partial or corrupt, so it is
                // deleted and a fresh download is started.
                if (File(targetPath).exists()) {
                    val running = DownloadFileManager.getDownloadInfo(downloadUrl)
                    // A percent in 0..99 with no exception counts as a download in progress, so 45
                    // returns here, while 100 or a recorded exception falls through to delete the
                    // file.
                    if (running.percent in 0..99 && running.exception == null) return@launch
                    FileUtils.delete(targetPath)
                }
                // The download is started before its flow is collected; getDownloadFlow also
                // pushes the current info into that flow.
                DownloadFileManager.download(downloadUrl, targetPath)
                val downloadFlow = getDownloadFlow(templateResponse)
                // Collecting a shared flow never completes by itself, so the job stays suspended
                // here until it is cancelled.
                downloadFlow.collect { downloadInfo ->
                    val status = downloadInfo.percent
                    val throwable = downloadInfo.exception
                    // Report intermediate progress milestones
                    if (status == 20 || status == 40
                        || status == 60
                        || status == 80
                    ) {
                        TemplateDownloadReportUtil.report(status, duration = System.currentTimeMillis() - startDownloadTime)
                    }
                    if (throwable != null) {
                        if (throwable is IOException) {
                            val errorMsg = throwable.message
                            // Only an IOException whose message mentions no space left is handled;
                            // any other error is ignored here.
                            if (errorMsg != null && errorMsg.contains("No space left on device")) {
                                TemplateDownloadReportUtil.report(TemplateDownloadReportUtil.DownloadAction.ACTION_FAILED, "fail_no_space", System.currentTimeMillis() - startDownloadTime)
                                FunnelReport.report("template_file_no_space")
                                FileUtils.delete(downloadInfo.savePath)
                                val params = mutableMapOf<String, Any>()
                                params.putAll(map)
                                params["ud_create_action"] = 2200
                                params["ud_create_duration"] = System.currentTimeMillis() - downloadInfo.startTime
                                // The duration is always computed, but the funnel report is sent
                                // only when a start time was recorded, that is, when it is
                                // nonzero.
                                if (downloadInfo.startTime != 0L) {
                                    VideoCreateFunnelReport.reportVideoCreate(params)
                                }
                            }
                        }
                    } else if (status == 100) {
                        // Unzipping after a complete download yields the config; a null result is
                        // treated as a failed unzip.
                        TemplateUnzipper.unzip(templateResponse)?.let {
                            val params = mutableMapOf<String, Any>()
                            params.putAll(map)
                            params["ud_create_action"] = 2204
                            params["ud_create_duration"] = System.currentTimeMillis() - downloadInfo.startTime
                            if (downloadInfo.startTime != 0L) {
                                VideoCreateFunnelReport.reportVideoCreate(params)
                            }
                            TemplateDownloadReportUtil.report(TemplateDownloadReportUtil.DownloadAction.ACTION_FINISHED, "success", System.currentTimeMillis() - startDownloadTime)
                            FunnelReport.report("template_file_success")
                            configCache[templateKey] = it
                            getConfigFlow(templateResponse).emit(it)
                        } ?: kotlin.run {
                            // Setting the exception and emitting the same info again tells other
                            // collectors of the download flow that the unzip failed; this
                            // collector also receives it and takes the error branch.
                            downloadInfo.exception = Throwable("Unzip fail")
                            TemplateDownloadReportUtil.report(TemplateDownloadReportUtil.DownloadAction.ACTION_FAILED, "fail_unzip", System.currentTimeMillis() - startDownloadTime)
                            FunnelReport.report("template_file_unzip_fail")
                            getDownloadFlow(templateResponse).emit(downloadInfo)
                            val params = mutableMapOf<String, Any>()
                            params.putAll(map)
                            params["ud_create_action"] = 2200
                            params["ud_create_duration"] = System.currentTimeMillis() - downloadInfo.startTime
                            if (downloadInfo.startTime != 0L) {
                                VideoCreateFunnelReport.reportVideoCreate(params)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call launches an emit of the current download info into the shared flow, so a collector
     * that subscribes soon after can receive the latest state.
     */
    fun getDownloadFlow(templateResponse: TemplateResponse): MutableSharedFlow<DownloadInfo> {
        val downloadUrl = templateResponse.file
        val downloadFlow = DownloadFileManager.getDownloadFlow(downloadUrl)
        scope.launch {
            downloadFlow.emit(DownloadFileManager.getDownloadInfo(downloadUrl))
        }
        return downloadFlow
    }

    fun getConfigFlow(templateResponse: TemplateResponse): MutableSharedFlow<AETemplateConfig> {
        val templateKey = templateResponse.id
        // Gets the existing flow or creates and stores a new one, so every caller for one template
        // id shares a single flow.
        return flowCache[templateKey] ?: run {
            MutableSharedFlow<AETemplateConfig>().also {
                flowCache[templateKey] = it
            }
        }
    }

    /**
     * Reading the cache also prunes it: a missing target file removes the entry before the lookup.
     */
    fun getCachedConfig(templateResponse: TemplateResponse): AETemplateConfig? {
        val templateKey = templateResponse.id
        val targetPath = TemplatePaths.localPath(Utils.getApp(), templateResponse)
        if (!File(targetPath).exists()) {
            configCache.remove(templateKey)
        }
        return configCache[templateKey]
    }

    fun cancel(templateResponse: TemplateResponse) {
        // Cancels the check job and the download, then unzips the local file; if that gives no
        // config, the local file is deleted.
        scope.launch {
            val templateKey = templateResponse.id
            val downloadUrl = templateResponse.file
            jobs[templateKey]?.cancel()
            jobs.remove(templateKey)
            DownloadFileManager.cancelDownload(downloadUrl)
            TemplateUnzipper.unzip(templateResponse) ?: let {
                FileUtils.delete(TemplatePaths.localPath(Utils.getApp(), templateResponse))
            }
        }
    }
}
